/*
 * Supplies a CustomAppConfig to Dagger. It fetches a Context and an AppEnvironment from their
 * providers, passes both to the module's provideAppConfig, and rejects a null result.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.config.AppEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppConfigFactory implements Factory<CustomAppConfig> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppEnvironment> environmentProvider;

  public ApplicationModule_ProvideAppConfigFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> environmentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CustomAppConfig get() {
    // Each call asks both providers again, context first and environment second, because Java
    // evaluates arguments left to right. No result is cached here.
    return provideAppConfig(module, contextProvider.get(), environmentProvider.get());
  }

  public static ApplicationModule_ProvideAppConfigFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> environmentProvider) {
    return new ApplicationModule_ProvideAppConfigFactory(module, contextProvider, environmentProvider);
  }

  public static CustomAppConfig provideAppConfig(ApplicationModule instance, Context context,
      AppEnvironment env) {
    // A null from the module becomes a NullPointerException carrying this message, so callers
    // never receive a null config.
    return Preconditions.checkNotNull(instance.provideAppConfig(context, env), "Cannot return null from a non-@Nullable @Provides method");
  }
}
