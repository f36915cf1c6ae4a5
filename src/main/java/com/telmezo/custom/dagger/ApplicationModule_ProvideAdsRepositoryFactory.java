/*
 * Builds an AdsRepository from the module and an AdsClient provider. Each get() fetches a client
 * and calls the module method again, rejecting a null result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.ads.AdsClient;
import com.telmezo.ads.AdsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AdsRepository.
 */
public final class ApplicationModule_ProvideAdsRepositoryFactory implements Factory<AdsRepository> {
  private final ApplicationModule module;

  private final Provider<AdsClient> clientProvider;

  /**
   * Holds the client provider, so a client is requested only when get() runs.
   */
  public ApplicationModule_ProvideAdsRepositoryFactory(ApplicationModule module, Provider<AdsClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public AdsRepository get() {
    return provideAdsRepository(module, clientProvider.get());
  }

  public static ApplicationModule_ProvideAdsRepositoryFactory create(ApplicationModule module, Provider<AdsClient> clientProvider) {
    return new ApplicationModule_ProvideAdsRepositoryFactory(module, clientProvider);
  }

  public static AdsRepository provideAdsRepository(ApplicationModule instance, AdsClient client) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAdsRepository(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
