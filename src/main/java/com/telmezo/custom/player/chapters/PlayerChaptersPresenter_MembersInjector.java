package com.telmezo.custom.player.chapters;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Assigns each injected field of the presenter; the fields must be package-visible for these
 * direct writes.
 */
public final class PlayerChaptersPresenter_MembersInjector implements MembersInjector<PlayerChaptersPresenter> {
    public static void inject_bus(PlayerChaptersPresenter instance, EventBus _bus) {
        instance._bus = _bus;
    }

    public static void inject_playbackManager(PlayerChaptersPresenter instance, PlaybackManager _playbackManager) {
        instance._playbackManager = _playbackManager;
    }

    public static void inject_chaptersManager(PlayerChaptersPresenter instance, EpisodeChaptersManager _chaptersManager) {
        instance._chaptersManager = _chaptersManager;
    }

    public static void inject_dataManager(PlayerChaptersPresenter instance, DataManager _dataManager) {
        instance._dataManager = _dataManager;
    }

    public static void inject_appConfig(PlayerChaptersPresenter instance, CustomAppConfig _appConfig) {
        instance._appConfig = _appConfig;
    }
}
