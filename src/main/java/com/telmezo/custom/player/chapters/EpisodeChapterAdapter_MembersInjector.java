package com.telmezo.custom.player.chapters;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.data.DataManager;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Assigns each injected field of the adapter; the fields must be package-visible for these direct
 * writes to compile.
 */
public final class EpisodeChapterAdapter_MembersInjector implements MembersInjector<EpisodeChapterAdapter> {
    public static void inject_imageLoader(EpisodeChapterAdapter instance, ImageLoader _imageLoader) {
        instance._imageLoader = _imageLoader;
    }

    public static void inject_playbackManager(EpisodeChapterAdapter instance, PlaybackManager _playbackManager) {
        instance._playbackManager = _playbackManager;
    }

    public static void inject_chaptersManager(EpisodeChapterAdapter instance, EpisodeChaptersManager _chaptersManager) {
        instance._chaptersManager = _chaptersManager;
    }

    public static void inject_dataManager(EpisodeChapterAdapter instance, DataManager _dataManager) {
        instance._dataManager = _dataManager;
    }
}
