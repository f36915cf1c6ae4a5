/*
 * Supplies an OkHttpClient to dependency injection by passing a Context and a FlipperUtil from
 * their providers to NetworkModule.provideHttpClient. It follows the same pattern as the ApiClient
 * factory: get resolves both providers on each call, and the static helper rejects a null from the
 * module.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.flipper.FlipperUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FlipperUtil> flipperProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<FlipperUtil> flipperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flipperProvider = flipperProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved again on every call, and nothing is cached here.
    return provideHttpClient(module, contextProvider.get(), flipperProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<FlipperUtil> flipperProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, contextProvider, flipperProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule instance, Context context,
      FlipperUtil flipper) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideHttpClient(context, flipper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
