/*
 * Fills the receiver's package-private _playbackManager field with a value taken from a
 * PlaybackManager provider.
 */
package com.telmezo.custom.playback;

import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackRemoteControlReceiver_MembersInjector
        implements MembersInjector<PlaybackRemoteControlReceiver> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  public PlaybackRemoteControlReceiver_MembersInjector(Provider<PlaybackManager> _playbackManagerProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
  }

  @Override
  public void injectMembers(PlaybackRemoteControlReceiver instance) {
    // Each injectMembers call fetches a value from the provider; the static method lets a caller
    // set the field with a manager it already holds.
    inject_playbackManager(instance, _playbackManagerProvider.get());
  }

  public static void inject_playbackManager(
      PlaybackRemoteControlReceiver instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }
}
