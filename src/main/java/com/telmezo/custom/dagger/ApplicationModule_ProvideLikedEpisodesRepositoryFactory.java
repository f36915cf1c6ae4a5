/*
 * Produces a LikedEpisodesRepository from an ApiClient and a DatabaseManager. get() pulls both
 * from the stored providers, then the static provideLikedEpisodesRepository hands them to the
 * module and checks that the result is not null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLikedEpisodesRepositoryFactory implements Factory<LikedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideLikedEpisodesRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public LikedEpisodesRepository get() {
    // The client is resolved before the database manager; an exception from either provider
    // escapes before the module method is reached.
    return provideLikedEpisodesRepository(module, clientProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideLikedEpisodesRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> clientProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // Same as calling the constructor. The providers are kept by reference and are only asked for
    // values later, inside get().
    return new ApplicationModule_ProvideLikedEpisodesRepositoryFactory(module, clientProvider, databaseManagerProvider);
  }

  public static LikedEpisodesRepository provideLikedEpisodesRepository(ApplicationModule module,
      ApiClient client, DatabaseManager databaseManager) {
    LikedEpisodesRepository instance = module.provideLikedEpisodesRepository(client, databaseManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
