/*
 * Produces an EpisodeRepository from an ApiClient, a DatabaseManager, a UserManager and a
 * ShowRepository, all resolved through providers on each get(). The module's
 * provideEpisodeRepository receives them in that order, and its result must not be null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeRepositoryFactory implements Factory<EpisodeRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * ShowRepository also comes through a Provider, so it is looked up only when an episode
   * repository is requested.
   */
  private final Provider<ShowRepository> showRepositoryProvider;

  public ApplicationModule_ProvideEpisodeRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.userManagerProvider = userManagerProvider;
    this.showRepositoryProvider = showRepositoryProvider;
  }

  @Override
  public EpisodeRepository get() {
    // Left-to-right evaluation fetches the client first and the show repository last. A failure in
    // any provider means no repository is built.
    return provideEpisodeRepository(module, clientProvider.get(), databaseProvider.get(), userManagerProvider.get(), showRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    // Does no work beyond the constructor. The four providers are stored as given, and a null one
    // fails only when get() calls it.
    return new ApplicationModule_ProvideEpisodeRepositoryFactory(module, clientProvider, databaseProvider, userManagerProvider, showRepositoryProvider);
  }

  public static EpisodeRepository provideEpisodeRepository(ApplicationModule instance,
      ApiClient client, DatabaseManager database, UserManager userManager,
      ShowRepository showRepository) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEpisodeRepository(client, database, userManager, showRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
