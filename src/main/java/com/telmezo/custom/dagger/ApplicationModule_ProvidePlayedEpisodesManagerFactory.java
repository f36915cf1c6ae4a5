/*
 * Creates a PlayedEpisodesManager by combining the event bus, a UserManager, a PlaybackManager, a
 * PlayedEpisodesRepository, a QueuesManager and the preferences manager. Each dependency arrives
 * through its own provider. get() resolves all six in order and hands them to the static
 * providePlayedEpisodesManager, which delegates to the module and refuses a null result. The
 * repository and queues inputs can come from the factories for those types in this package, so one
 * get() can trigger several module calls.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlayedEpisodesManagerFactory implements Factory<PlayedEpisodesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  /**
   * ApplicationModule_ProvidePlayedEpisodesRepositoryFactory can satisfy this provider, building
   * the repository from an ApiClient and a DatabaseManager.
   */
  private final Provider<PlayedEpisodesRepository> repositoryProvider;

  /**
   * Can be ApplicationModule_ProvideQueuesManagerFactory, which in turn needs the bus, database,
   * network and app state providers.
   */
  private final Provider<QueuesManager> queuesProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ApplicationModule_ProvidePlayedEpisodesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PlayedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesProvider = queuesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlayedEpisodesManager get() {
    // Arguments are evaluated left to right, so the playback manager is obtained before the
    // repository and the queues manager. An exception in any provider stops the call before the
    // module method runs.
    return providePlayedEpisodesManager(module, busProvider.get(), userManagerProvider.get(), playbackManagerProvider.get(), repositoryProvider.get(), queuesProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvidePlayedEpisodesManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PlayedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvidePlayedEpisodesManagerFactory(module, busProvider, userManagerProvider, playbackManagerProvider, repositoryProvider, queuesProvider, preferencesProvider);
  }

  public static PlayedEpisodesManager providePlayedEpisodesManager(ApplicationModule module,
      EventBus bus, UserManager userManager, PlaybackManager playbackManager,
      PlayedEpisodesRepository repository, QueuesManager queuesManager,
      CustomAppPreferencesManager preferencesManager) {
    PlayedEpisodesManager instance = module.providePlayedEpisodesManager(bus, userManager, playbackManager, repository, queuesManager, preferencesManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
