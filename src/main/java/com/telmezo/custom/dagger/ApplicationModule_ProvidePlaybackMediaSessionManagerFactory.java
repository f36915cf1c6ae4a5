/*
 * Supplies a PlaybackMediaSessionManager built from a Context, the event bus, a PlaybackManager
 * and an ImageLoader. get() takes one value from each stored provider and forwards them through
 * the static providePlaybackMediaSessionManager to the module, whose result must not be null.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackMediaSessionManagerFactory implements Factory<PlaybackMediaSessionManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Any Provider<PlaybackManager> works here, including
   * ApplicationModule_ProvidePlaybackManagerFactory, since that class is a
   * Factory<PlaybackManager>. Whether the same manager is reused depends on that provider, not on
   * this class.
   */
  private final Provider<PlaybackManager> playbackManagerProvider;

  /**
   * Can likewise be an ApplicationModule_ProvideImageLoaderFactory, which resolves its own Context
   * and NetworkService on each call.
   */
  private final Provider<ImageLoader> imageLoaderProvider;

  public ApplicationModule_ProvidePlaybackMediaSessionManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public PlaybackMediaSessionManager get() {
    // The playback manager is resolved before the image loader. If the playback factory above is
    // plugged in, a full PlaybackManager argument set is built first on every call.
    return providePlaybackMediaSessionManager(module, contextProvider.get(), busProvider.get(), playbackManagerProvider.get(), imageLoaderProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackMediaSessionManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new ApplicationModule_ProvidePlaybackMediaSessionManagerFactory(module, contextProvider, busProvider, playbackManagerProvider, imageLoaderProvider);
  }

  public static PlaybackMediaSessionManager providePlaybackMediaSessionManager(
      ApplicationModule module, Context context, EventBus bus, PlaybackManager playbackManager,
      ImageLoader imageLoader) {
    PlaybackMediaSessionManager instance = module.providePlaybackMediaSessionManager(context, bus, playbackManager, imageLoader);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
