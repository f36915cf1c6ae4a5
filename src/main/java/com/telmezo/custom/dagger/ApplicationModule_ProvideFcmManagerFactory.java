/*
 * Supplies an FcmManager on demand by pulling a Context, an EventBus and a UserManager from the
 * stored providers and handing them to ApplicationModule.provideFcmManager. Both paths share the
 * same null check: the instance path through get() and the static path through provideFcmManager.
 * Either way, a null result from the module becomes a NullPointerException and never reaches the
 * caller.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFcmManagerFactory implements Factory<FcmManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideFcmManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FcmManager get() {
    // Resolves the three providers left to right on each call and keeps nothing, so every get()
    // runs the module method again.
    return provideFcmManager(module, contextProvider.get(), busProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideFcmManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideFcmManagerFactory(module, contextProvider, busProvider, userManagerProvider);
  }

  public static FcmManager provideFcmManager(ApplicationModule module, Context context, EventBus bus,
      UserManager userManager) {
    FcmManager instance = module.provideFcmManager(context, bus, userManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
