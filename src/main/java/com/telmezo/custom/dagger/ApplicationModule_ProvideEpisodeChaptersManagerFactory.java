/*
 * Yields an EpisodeChaptersManager for Dagger. On each get() it resolves an EventBus, an
 * EpisodeRepository and a PlaybackManager and passes them, in that order, to the module's
 * provideEpisodeChaptersManager. The static provideEpisodeChaptersManager holds the actual call
 * and null check; get() only resolves the providers.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeChaptersManagerFactory implements Factory<EpisodeChaptersManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<EpisodeRepository> repositoryProvider;

  /**
   * Held as a Provider so the playback manager is obtained only when a chapters manager is
   * requested, not when this factory is created.
   */
  private final Provider<PlaybackManager> playbackManagerProvider;

  public ApplicationModule_ProvideEpisodeChaptersManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<EpisodeRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public EpisodeChaptersManager get() {
    return provideEpisodeChaptersManager(module, busProvider.get(), repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeChaptersManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<EpisodeRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    // Equivalent to calling the constructor; no provider is invoked here.
    return new ApplicationModule_ProvideEpisodeChaptersManagerFactory(module, busProvider, repositoryProvider, playbackManagerProvider);
  }

  public static EpisodeChaptersManager provideEpisodeChaptersManager(ApplicationModule instance,
      EventBus bus, EpisodeRepository repository, PlaybackManager playbackManager) {
    // If the module hands back null, this throws NullPointerException with the message and nothing
    // is returned.
    return Preconditions.checkNotNull(instance.provideEpisodeChaptersManager(bus, repository, playbackManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
