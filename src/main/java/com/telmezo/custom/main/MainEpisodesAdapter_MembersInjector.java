package com.telmezo.custom.main;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

// ---------------------------------------------------------------------------

public final class MainEpisodesAdapter_MembersInjector implements MembersInjector<MainEpisodesAdapter> {
    /**
     * Setters used by dependency injection for the adapter's package-private fields.
     */
    public static void inject_playbackManager(MainEpisodesAdapter instance, PlaybackManager playbackManager) {
        instance._playbackManager = playbackManager;
    }

    public static void inject_bus(MainEpisodesAdapter instance, EventBus bus) {
        instance._bus = bus;
    }
}
