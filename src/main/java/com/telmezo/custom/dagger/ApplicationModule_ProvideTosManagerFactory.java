/*
 * Obtains a TosManager from ApplicationModule.provideTosManager, supplying the event bus and
 * UserManager from their providers. get() looks both up on each call and passes them through the
 * static helper. There, a null result from the module ends in a NullPointerException instead of
 * being returned.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTosManagerFactory implements Factory<TosManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideTosManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public TosManager get() {
    // Bus then user manager is the order that provideTosManager declares, and the providers are
    // resolved in that order on every call.
    return provideTosManager(module, busProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideTosManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideTosManagerFactory(module, busProvider, userManagerProvider);
  }

  public static TosManager provideTosManager(ApplicationModule instance, EventBus bus,
      UserManager userManager) {
    return Preconditions.checkNotNull(instance.provideTosManager(bus, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
