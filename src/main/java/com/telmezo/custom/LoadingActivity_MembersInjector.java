/*
 * Dagger members injector that fills a LoadingActivity's data manager and event bus fields. Each
 * injectMembers call asks both providers for a value and assigns it directly into the activity,
 * data manager first.
 */
package com.telmezo.custom;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingActivity_MembersInjector
    implements MembersInjector<LoadingActivity> {
  @Override
  public void injectMembers(LoadingActivity instance) {
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

  /**
   * Static so a single field can be set without an injector instance; it writes the
   * package-visible field directly.
   */
  public static void inject_dataManager(LoadingActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_bus(LoadingActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  /**
   * The asserts only run when Java assertions are enabled, so a null provider can pass here and
   * fail later at get().
   */
  public LoadingActivity_MembersInjector(
      Provider<DataManager> _dataManagerProvider, Provider<EventBus> _busProvider) {
    assert _dataManagerProvider != null;
    this._dataManagerProvider = _dataManagerProvider;
    assert _busProvider != null;
    this._busProvider = _busProvider;
  }
}
