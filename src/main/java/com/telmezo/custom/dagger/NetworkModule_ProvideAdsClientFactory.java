/*
 * Yields an AdsClient from NetworkModule.provideAdsClient, which constructs one from an
 * OkHttpClient plus the ads base URL and the user agent read from CustomAppConfig. get() fetches
 * the client and the config from their providers on every call and forwards them to the static
 * helper. There, a null result becomes a NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.ads.AdsClient;
import com.telmezo.custom.config.CustomAppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAdsClientFactory implements Factory<AdsClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  public NetworkModule_ProvideAdsClientFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<CustomAppConfig> appConfigProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AdsClient get() {
    // Each call makes the module construct a new AdsClient, because this factory holds none
    // itself.
    return provideAdsClient(module, clientProvider.get(), appConfigProvider.get());
  }

  public static NetworkModule_ProvideAdsClientFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<CustomAppConfig> appConfigProvider) {
    return new NetworkModule_ProvideAdsClientFactory(module, clientProvider, appConfigProvider);
  }

  public static AdsClient provideAdsClient(NetworkModule instance, OkHttpClient client,
      CustomAppConfig appConfig) {
    return Preconditions.checkNotNull(instance.provideAdsClient(client, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
