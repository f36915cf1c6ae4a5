/*
 * Resolves a LocaleService through ContextModule.provideLocaleService, which constructs a new
 * LocaleService from the context, event bus and CustomAppPreferencesManager. get() pulls those
 * three from their providers on each call, so a preferences manager must be obtainable before any
 * locale service can be built. The static helper wraps the module call in a null check that raises
 * NullPointerException.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideLocaleServiceFactory implements Factory<LocaleService> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ContextModule_ProvideLocaleServiceFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LocaleService get() {
    // This factory keeps no instance of its own, so each call makes the module construct a new
    // LocaleService.
    return provideLocaleService(module, contextProvider.get(), busProvider.get(), preferencesProvider.get());
  }

  public static ContextModule_ProvideLocaleServiceFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    return new ContextModule_ProvideLocaleServiceFactory(module, contextProvider, busProvider, preferencesProvider);
  }

  public static LocaleService provideLocaleService(ContextModule instance, Context context,
      EventBus bus, CustomAppPreferencesManager preferences) {
    return Preconditions.checkNotNull(instance.provideLocaleService(context, bus, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
