/*
 * Supplies a UserRepository by calling ApplicationModule.provideUserRepository with an ApiClient
 * and a CustomAppConfig resolved from providers. Each get() resolves both again and routes the
 * call through the static helper. Its null check means callers never receive null: a null from the
 * module raises NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  /**
   * Holds the same CustomAppConfig type that the statistics repository factory uses. Here it is
   * passed as the module's appConfig argument.
   */
  private final Provider<CustomAppConfig> configProvider;

  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<CustomAppConfig> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(module, clientProvider.get(), configProvider.get());
  }

  public static ApplicationModule_ProvideUserRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<CustomAppConfig> configProvider) {
    return new ApplicationModule_ProvideUserRepositoryFactory(module, clientProvider, configProvider);
  }

  public static UserRepository provideUserRepository(ApplicationModule instance, ApiClient client,
      CustomAppConfig appConfig) {
    // Once it passes the null check, the module's own object is returned as is.
    return Preconditions.checkNotNull(instance.provideUserRepository(client, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
