/*
 * Builds an EpisodeMessagesManager from four dependencies, each pulled from its provider when
 * get() runs: an EventBus, an EpisodeRepository, a RealtimeClient and a UserManager. The values go
 * to the module's provideEpisodeMessagesManager in that order. A null return is turned into a
 * NullPointerException, so this factory never hands out null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeMessagesManagerFactory implements Factory<EpisodeMessagesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<EpisodeRepository> repositoryProvider;

  /**
   * Like the other providers, this one is resolved on each get() call, so the factory itself holds
   * no RealtimeClient.
   */
  private final Provider<RealtimeClient> realtimeProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideEpisodeMessagesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<EpisodeRepository> repositoryProvider,
      Provider<RealtimeClient> realtimeProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.realtimeProvider = realtimeProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public EpisodeMessagesManager get() {
    // The providers are called in turn: bus, repository, realtime, then user manager. An exception
    // from one skips the rest and the module call.
    return provideEpisodeMessagesManager(module, busProvider.get(), repositoryProvider.get(), realtimeProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeMessagesManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<EpisodeRepository> repositoryProvider, Provider<RealtimeClient> realtimeProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideEpisodeMessagesManagerFactory(module, busProvider, repositoryProvider, realtimeProvider, userManagerProvider);
  }

  /**
   * Static form for callers with resolved arguments. The arguments themselves are not null-checked
   * here; only the module's return value is.
   */
  public static EpisodeMessagesManager provideEpisodeMessagesManager(ApplicationModule instance,
      EventBus bus, EpisodeRepository repository, RealtimeClient realtime,
      UserManager userManager) {
    return Preconditions.checkNotNull(instance.provideEpisodeMessagesManager(bus, repository, realtime, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
