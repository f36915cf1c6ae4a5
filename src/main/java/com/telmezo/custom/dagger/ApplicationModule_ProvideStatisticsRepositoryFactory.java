/*
 * Produces a StatisticsRepository from ApplicationModule.provideStatisticsRepository, using an
 * ApiClient and a CustomAppConfig drawn from providers. get() resolves both providers on every
 * call and delegates to the static helper. That helper can also be called directly by code that
 * already holds the module and both dependencies. A null from the module becomes a
 * NullPointerException, so this factory never yields null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.statistics.StatisticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStatisticsRepositoryFactory implements Factory<StatisticsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  public ApplicationModule_ProvideStatisticsRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<CustomAppConfig> appConfigProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public StatisticsRepository get() {
    // The client provider is asked before the config provider, and neither value is kept for later
    // calls.
    return provideStatisticsRepository(module, clientProvider.get(), appConfigProvider.get());
  }

  public static ApplicationModule_ProvideStatisticsRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> clientProvider,
      Provider<CustomAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideStatisticsRepositoryFactory(module, clientProvider, appConfigProvider);
  }

  public static StatisticsRepository provideStatisticsRepository(ApplicationModule instance,
      ApiClient client, CustomAppConfig appConfig) {
    return Preconditions.checkNotNull(instance.provideStatisticsRepository(client, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
