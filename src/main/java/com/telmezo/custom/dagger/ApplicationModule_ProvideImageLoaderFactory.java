/*
 * Builds an ImageLoader from a Context and a NetworkService by asking the held providers for both,
 * passing them to ApplicationModule.provideImageLoader and rejecting a null result.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.network.NetworkService;
import com.telmezo.imageloader.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkService> networkProvider;

  public ApplicationModule_ProvideImageLoaderFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<NetworkService> networkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public ImageLoader get() {
    // No instance is cached here. Each call fetches new values from both providers and calls the
    // module again, so any reuse must come from the providers or the module.
    return provideImageLoader(module, contextProvider.get(), networkProvider.get());
  }

  public static ApplicationModule_ProvideImageLoaderFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<NetworkService> networkProvider) {
    return new ApplicationModule_ProvideImageLoaderFactory(module, contextProvider, networkProvider);
  }

  public static ImageLoader provideImageLoader(ApplicationModule module, Context context,
      NetworkService network) {
    ImageLoader instance = module.provideImageLoader(context, network);
    // Throws NullPointerException with this message when the module returns null, so callers of
    // provideImageLoader never see null.
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
