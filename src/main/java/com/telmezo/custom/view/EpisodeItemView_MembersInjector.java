/*
 * Fills EpisodeItemView's three @Inject fields for Dagger, taking one instance from each provider
 * in the order playback manager, image loader, data manager. The static setters assign a single
 * field directly, which works because those fields are package-visible.
 */
package com.telmezo.custom.view;

import com.telmezo.custom.data.DataManager;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class EpisodeItemView_MembersInjector implements MembersInjector<EpisodeItemView> {
  private final Provider<PlaybackManager> _playbackManagerProvider;
  private final Provider<ImageLoader> _imageLoaderProvider;
  private final Provider<DataManager> _dataManagerProvider;

  public EpisodeItemView_MembersInjector(Provider<PlaybackManager> playbackManagerProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<DataManager> dataManagerProvider) {
    this._playbackManagerProvider = playbackManagerProvider;
    this._imageLoaderProvider = imageLoaderProvider;
    this._dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(EpisodeItemView instance) {
    // Each provider's get() is called once per injection, so the view holds whatever the provider
    // returns at the time of injection.
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  public static void inject_playbackManager(EpisodeItemView instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }

  public static void inject_imageLoader(EpisodeItemView instance, ImageLoader imageLoader) {
    instance._imageLoader = imageLoader;
  }

  public static void inject_dataManager(EpisodeItemView instance, DataManager dataManager) {
    instance._dataManager = dataManager;
  }
}
