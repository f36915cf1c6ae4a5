/*
 * Supplies a RealtimeClient built from the app config, the event bus and a NetworkService.
 * Providers are kept from construction, and get() resolves them in that order. The static
 * provideRealtimeClient forwards them to the module and turns a null result into a
 * NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRealtimeClientFactory implements Factory<RealtimeClient> {
  private final ApplicationModule module;

  private final Provider<CustomAppConfig> appConfigProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public ApplicationModule_ProvideRealtimeClientFactory(ApplicationModule module,
      Provider<CustomAppConfig> appConfigProvider, Provider<EventBus> busProvider,
      Provider<NetworkService> networkServiceProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.busProvider = busProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public RealtimeClient get() {
    // The config is obtained first, so a failing config provider prevents the bus and network
    // providers from being asked at all.
    return provideRealtimeClient(module, appConfigProvider.get(), busProvider.get(), networkServiceProvider.get());
  }

  public static ApplicationModule_ProvideRealtimeClientFactory create(ApplicationModule module,
      Provider<CustomAppConfig> appConfigProvider, Provider<EventBus> busProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new ApplicationModule_ProvideRealtimeClientFactory(module, appConfigProvider, busProvider, networkServiceProvider);
  }

  public static RealtimeClient provideRealtimeClient(ApplicationModule module,
      CustomAppConfig appConfig, EventBus bus, NetworkService networkService) {
    RealtimeClient instance = module.provideRealtimeClient(appConfig, bus, networkService);
    // The check runs only after the module method has completed, so a null result is caught at
    // this point rather than inside the module.
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
