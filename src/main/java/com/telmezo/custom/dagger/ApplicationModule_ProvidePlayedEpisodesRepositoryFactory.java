/*
 * Supplies a PlayedEpisodesRepository from an ApiClient and a DatabaseManager, in the same shape
 * as the liked-episodes factory. Providers are held from construction, resolved in get() and
 * passed to the module, and a null result is rejected.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlayedEpisodesRepositoryFactory implements Factory<PlayedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvidePlayedEpisodesRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public PlayedEpisodesRepository get() {
    // Every call asks both providers again and invokes the module again, because this class keeps
    // no instance.
    return providePlayedEpisodesRepository(module, clientProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvidePlayedEpisodesRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> clientProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // Equivalent to the constructor; nothing is resolved until get().
    return new ApplicationModule_ProvidePlayedEpisodesRepositoryFactory(module, clientProvider, databaseManagerProvider);
  }

  public static PlayedEpisodesRepository providePlayedEpisodesRepository(ApplicationModule module,
      ApiClient client, DatabaseManager databaseManager) {
    // If the module is null this line throws NullPointerException. If the module returns null, the
    // next line throws with its message.
    PlayedEpisodesRepository instance = module.providePlayedEpisodesRepository(client, databaseManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
