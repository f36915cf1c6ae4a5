/*
 * Builds an AppStateManager for Dagger from the module. It hands the module the EventBus taken
 * from busProvider and fails fast if the module returns null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppStateManagerFactory implements Factory<AppStateManager> {
  private final ApplicationModule module;

  /**
   * A Provider is held instead of a resolved EventBus, so the bus is looked up only when get()
   * runs, not when the factory is built.
   */
  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideAppStateManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public AppStateManager get() {
    return provideAppStateManager(module, busProvider.get());
  }

  public static ApplicationModule_ProvideAppStateManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideAppStateManagerFactory(module, busProvider);
  }

  public static AppStateManager provideAppStateManager(ApplicationModule instance, EventBus bus) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideAppStateManager(bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
