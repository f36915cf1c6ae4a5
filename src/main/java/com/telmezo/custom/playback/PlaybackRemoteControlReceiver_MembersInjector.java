package com.telmezo.custom.playback;

import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Sets the injected field directly, which is why _playbackManager is package-private and not
 * private.
 */
public final class PlaybackRemoteControlReceiver_MembersInjector
        implements MembersInjector<PlaybackRemoteControlReceiver> {
  public static void inject_playbackManager(
      PlaybackRemoteControlReceiver instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }
}
