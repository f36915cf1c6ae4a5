/*
 * Supplies the AppEnvironment by calling the module's no-argument provideAppEnvironment and
 * refusing a null result. There are no dependencies to fetch.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.config.AppEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppEnvironmentFactory implements Factory<AppEnvironment> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppEnvironmentFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppEnvironment get() {
    return provideAppEnvironment(module);
  }

  public static ApplicationModule_ProvideAppEnvironmentFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppEnvironmentFactory(module);
  }

  /**
   * Being static, it lets the module method run without a factory instance. A null module throws
   * NullPointerException before the check runs; a null return throws it with the given message.
   */
  public static AppEnvironment provideAppEnvironment(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideAppEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
