/*
 * Creates the CustomLikedEpisodesManager for Dagger. On each get() it resolves an EventBus, a
 * UserManager and a LikedEpisodesRepository, in that order, and passes them to the module's
 * provideCustomLikedEpisodesManager. A null return is rejected with a NullPointerException, so
 * this factory never hands out null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCustomLikedEpisodesManagerFactory implements Factory<CustomLikedEpisodesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<LikedEpisodesRepository> repositoryProvider;

  public ApplicationModule_ProvideCustomLikedEpisodesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<LikedEpisodesRepository> repositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CustomLikedEpisodesManager get() {
    // Nothing is kept between calls. Whether two calls yield the same manager depends on the
    // module method and the providers, not on this factory.
    return provideCustomLikedEpisodesManager(module, busProvider.get(), userManagerProvider.get(), repositoryProvider.get());
  }

  public static ApplicationModule_ProvideCustomLikedEpisodesManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LikedEpisodesRepository> repositoryProvider) {
    return new ApplicationModule_ProvideCustomLikedEpisodesManagerFactory(module, busProvider, userManagerProvider, repositoryProvider);
  }

  /**
   * Can be used without a factory when the three dependencies are already at hand. It applies the
   * same null check as get().
   */
  public static CustomLikedEpisodesManager provideCustomLikedEpisodesManager(
      ApplicationModule instance, EventBus bus, UserManager userManager,
      LikedEpisodesRepository repository) {
    return Preconditions.checkNotNull(instance.provideCustomLikedEpisodesManager(bus, userManager, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
