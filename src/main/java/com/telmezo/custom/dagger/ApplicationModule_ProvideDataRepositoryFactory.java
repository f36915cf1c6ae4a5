/*
 * Provides a DataRepository that the module builds from an ApiClient, which is fetched from
 * apiProvider on every get().
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.data.DataRepository;
import com.telmezo.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataRepositoryFactory implements Factory<DataRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  public ApplicationModule_ProvideDataRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public DataRepository get() {
    // No caching happens here, so each call yields whatever the module returns for the client
    // fetched at that moment.
    return provideDataRepository(module, apiProvider.get());
  }

  public static ApplicationModule_ProvideDataRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> apiProvider) {
    return new ApplicationModule_ProvideDataRepositoryFactory(module, apiProvider);
  }

  /**
   * Static counterpart of get() that takes a resolved ApiClient. The ApiClient argument is passed
   * on unchecked; only a null return from the module triggers the NullPointerException.
   */
  public static DataRepository provideDataRepository(ApplicationModule instance, ApiClient api) {
    return Preconditions.checkNotNull(instance.provideDataRepository(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
