/*
 * Fills MainActivity's injected fields from three providers: injectMembers asks each provider for
 * a value once per call and hands it to a static setter that writes the field directly.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

// ---------------------------------------------------------------------------

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<TosManager> _tosManagerProvider;

  public MainActivity_MembersInjector(Provider<DataManager> _dataManagerProvider, Provider<EventBus> _busProvider, Provider<TosManager> _tosManagerProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._busProvider = _busProvider;
    this._tosManagerProvider = _tosManagerProvider;
  }

  /**
   * Each call takes fresh values from the providers in the order data manager, bus, terms manager;
   * whether they are new instances depends on each provider.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_tosManager(instance, _tosManagerProvider.get());
  }

    /**
     * Writes the field directly, which works only because MainActivity keeps these injected fields
     * package-private in the same package.
     */
    public static void inject_dataManager(MainActivity instance, DataManager dataManager) {
        instance._dataManager = dataManager;
    }

    public static void inject_bus(MainActivity instance, EventBus bus) {
        instance._bus = bus;
    }

    public static void inject_tosManager(MainActivity instance, TosManager tosManager) {
        instance._tosManager = tosManager;
    }
}
