/*
 * Fills MainEpisodesAdapter's playback manager and event bus fields: injectMembers fetches one
 * value from each provider per call and passes it to a static setter.
 */
package com.telmezo.custom.main;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

// ---------------------------------------------------------------------------

public final class MainEpisodesAdapter_MembersInjector implements MembersInjector<MainEpisodesAdapter> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  public MainEpisodesAdapter_MembersInjector(Provider<PlaybackManager> _playbackManagerProvider, Provider<EventBus> _busProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._busProvider = _busProvider;
  }

  /**
   * Each call writes both fields, playback manager first, and replaces any earlier values.
   */
  @Override
  public void injectMembers(MainEpisodesAdapter instance) {
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

    /**
     * These direct field writes work only because the adapter keeps these fields package-private
     * in the same package.
     */
    public static void inject_playbackManager(MainEpisodesAdapter instance, PlaybackManager playbackManager) {
        instance._playbackManager = playbackManager;
    }

    public static void inject_bus(MainEpisodesAdapter instance, EventBus bus) {
        instance._bus = bus;
    }
}
