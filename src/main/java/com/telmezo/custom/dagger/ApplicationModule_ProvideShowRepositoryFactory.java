/*
 * Supplies a ShowRepository by calling ApplicationModule.provideShowRepository with an ApiClient,
 * DatabaseManager and UserManager taken from their providers. Both get() and the static
 * provideShowRepository end in the same null check, so a null from the module surfaces as a
 * NullPointerException carrying the message below. Nothing is cached here: every get() queries all
 * three providers and calls the module again.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideShowRepositoryFactory implements Factory<ShowRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideShowRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ShowRepository get() {
    // Java evaluates the arguments left to right, so the client provider runs first. If any
    // provider throws, the module method is never reached.
    return provideShowRepository(module, clientProvider.get(), databaseManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideShowRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideShowRepositoryFactory(module, clientProvider, databaseManagerProvider, userManagerProvider);
  }

  public static ShowRepository provideShowRepository(ApplicationModule instance,
      ApiClient client, DatabaseManager manager, UserManager userManager) {
    return Preconditions.checkNotNull(instance.provideShowRepository(client, manager, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
