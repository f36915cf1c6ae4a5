/*
 * Assigns the adapter's four @Inject fields for Dagger. The constructor keeps one provider per
 * field, and each injectMembers call takes one value from every provider. The static inject
 * methods then write those values straight into the package-private fields.
 */
package com.telmezo.custom.player.chapters;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.data.DataManager;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeChapterAdapter_MembersInjector implements MembersInjector<EpisodeChapterAdapter> {
  /**
   * One provider per injected field; get() is called again on each injectMembers call, not cached
   * here.
   */
  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public EpisodeChapterAdapter_MembersInjector(Provider<ImageLoader> _imageLoaderProvider, Provider<PlaybackManager> _playbackManagerProvider, Provider<EpisodeChaptersManager> _chaptersManagerProvider, Provider<DataManager> _dataManagerProvider) {
    this._imageLoaderProvider = _imageLoaderProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  @Override
  public void injectMembers(EpisodeChapterAdapter instance) {
    // Fields are set in declaration order, so a provider that throws leaves the later fields null.
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_chaptersManager(instance, _chaptersManagerProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

    /**
     * Each static setter writes a single field and can be used without building this injector; the
     * target fields must stay non-private for it to compile.
     */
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
