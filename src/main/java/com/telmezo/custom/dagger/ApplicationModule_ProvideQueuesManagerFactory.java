/*
 * Builds a QueuesManager from the event bus, a DatabaseManager, a NetworkService and an
 * AppStateManager. get() pulls one value from each stored provider and passes them through the
 * static provideQueuesManager to the module. The result must be non-null, otherwise a
 * NullPointerException is thrown.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideQueuesManagerFactory implements Factory<QueuesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<NetworkService> networkProvider;

  /**
   * Resolved last in get(), after the bus, database and network providers.
   */
  private final Provider<AppStateManager> appStateProvider;

  public ApplicationModule_ProvideQueuesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<DatabaseManager> databaseProvider,
      Provider<NetworkService> networkProvider, Provider<AppStateManager> appStateProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.databaseProvider = databaseProvider;
    this.networkProvider = networkProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public QueuesManager get() {
    // Nothing is cached, so each call yields whatever the module returns for newly resolved
    // arguments. A shared instance depends on the providers and the module, not on this factory.
    return provideQueuesManager(module, busProvider.get(), databaseProvider.get(), networkProvider.get(), appStateProvider.get());
  }

  public static ApplicationModule_ProvideQueuesManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<DatabaseManager> databaseProvider,
      Provider<NetworkService> networkProvider, Provider<AppStateManager> appStateProvider) {
    return new ApplicationModule_ProvideQueuesManagerFactory(module, busProvider, databaseProvider, networkProvider, appStateProvider);
  }

  /**
   * Lets callers that already hold the four values get the same checked result without building a
   * factory.
   */
  public static QueuesManager provideQueuesManager(ApplicationModule module, EventBus bus,
      DatabaseManager database, NetworkService network, AppStateManager appState) {
    QueuesManager instance = module.provideQueuesManager(bus, database, network, appState);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
