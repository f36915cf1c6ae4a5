/*
 * Assembles a CustomAppSupportManager from six providers: Context, AppEnvironment,
 * CustomAppConfig, UserManager, EventBus and DataManager. Each get() resolves all six in that
 * order and hands them to the module's provideCustomAppSupportManager. The module's result must
 * not be null.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCustomAppSupportManagerFactory implements Factory<CustomAppSupportManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppEnvironment> envProvider;

  private final Provider<CustomAppConfig> configProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Stores the providers without resolving them, so building the factory calls none of them.
   */
  public ApplicationModule_ProvideCustomAppSupportManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> envProvider,
      Provider<CustomAppConfig> configProvider, Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider, Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.envProvider = envProvider;
    this.configProvider = configProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CustomAppSupportManager get() {
    // Arguments are evaluated left to right, so the context is fetched first and the data manager
    // last. If any provider throws, the later ones are not called and the module method is never
    // reached.
    return provideCustomAppSupportManager(module, contextProvider.get(), envProvider.get(), configProvider.get(), userManagerProvider.get(), busProvider.get(), dataManagerProvider.get());
  }

  /**
   * Each parameter has a distinct Provider type, so passing two providers in swapped positions
   * fails to compile instead of wiring the wrong dependency.
   */
  public static ApplicationModule_ProvideCustomAppSupportManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<AppEnvironment> envProvider, Provider<CustomAppConfig> configProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider) {
    return new ApplicationModule_ProvideCustomAppSupportManagerFactory(module, contextProvider, envProvider, configProvider, userManagerProvider, busProvider, dataManagerProvider);
  }

  public static CustomAppSupportManager provideCustomAppSupportManager(ApplicationModule instance,
      Context context, AppEnvironment env, CustomAppConfig config, UserManager userManager,
      EventBus bus, DataManager dataManager) {
    // Static entry point that takes values already resolved. It forwards them in the same order to
    // the module and turns a null return into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCustomAppSupportManager(context, env, config, userManager, bus, dataManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
