/*
 * Produces a CustomAppPreferencesManager via ContextModule.providePreferencesManager, which
 * constructs one from the event bus and a SharedPreferences. get() resolves both providers on
 * every call, bus first and then preferences, and passes them to the static helper. That helper
 * returns the module's object after checking that it is non-null, and throws NullPointerException
 * with the fixed message otherwise.
 */
package com.telmezo.custom.dagger;

import android.content.SharedPreferences;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvidePreferencesManagerFactory implements Factory<CustomAppPreferencesManager> {
  private final ContextModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ContextModule_ProvidePreferencesManagerFactory(ContextModule module,
      Provider<EventBus> busProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CustomAppPreferencesManager get() {
    // The module constructs a new manager each time, so every call here returns a distinct
    // CustomAppPreferencesManager.
    return providePreferencesManager(module, busProvider.get(), preferencesProvider.get());
  }

  public static ContextModule_ProvidePreferencesManagerFactory create(ContextModule module,
      Provider<EventBus> busProvider, Provider<SharedPreferences> preferencesProvider) {
    return new ContextModule_ProvidePreferencesManagerFactory(module, busProvider, preferencesProvider);
  }

  public static CustomAppPreferencesManager providePreferencesManager(ContextModule instance,
      EventBus bus, SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.providePreferencesManager(bus, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
