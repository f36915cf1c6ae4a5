/*
 * Supplies an ApiClient to dependency injection by passing an OkHttpClient, CustomAppConfig,
 * LocaleService and EventBus from their providers to NetworkModule.provideApiClient. The static
 * create method builds the factory. The static provideApiClient method calls the module directly
 * and rejects a null result, so every path out of get goes through that check.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  private final Provider<LocaleService> localeProvider;

  private final Provider<EventBus> busProvider;

  public NetworkModule_ProvideApiClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<CustomAppConfig> appConfigProvider,
      Provider<LocaleService> localeProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
    this.localeProvider = localeProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ApiClient get() {
    // Each call resolves all four providers in argument order and builds a new result through the
    // module, so no ApiClient is cached in this factory.
    return provideApiClient(
        module, clientProvider.get(), appConfigProvider.get(), localeProvider.get(), busProvider.get());
  }

  public static NetworkModule_ProvideApiClientFactory create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<CustomAppConfig> appConfigProvider,
      Provider<LocaleService> localeProvider,
      Provider<EventBus> busProvider) {
    return new NetworkModule_ProvideApiClientFactory(
        module, clientProvider, appConfigProvider, localeProvider, busProvider);
  }

  public static ApiClient provideApiClient(NetworkModule instance, OkHttpClient client,
      CustomAppConfig appConfig, LocaleService locale, EventBus bus) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // get never hands out null.
    return Preconditions.checkNotNull(instance.provideApiClient(client, appConfig, locale, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
