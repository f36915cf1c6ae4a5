/*
 * Sets an ExpiredActivity's three injected fields from one provider per field. injectMembers
 * resolves each provider once and passes the value to a static setter, which writes the activity's
 * package-private field.
 */
package com.telmezo.custom.expired;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a ExpiredActivity's injected fields.
 */
public final class ExpiredActivity_MembersInjector implements MembersInjector<ExpiredActivity> {
  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<CustomAppConfig> _configProvider;

  public ExpiredActivity_MembersInjector(
      Provider<DataManager> _dataManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<CustomAppConfig> _configProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._busProvider = _busProvider;
    this._configProvider = _configProvider;
  }

  @Override
  public void injectMembers(ExpiredActivity instance) {
    // Fields are set in declaration order; no setter reads another field, so the order has no
    // effect on the result.
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_config(instance, _configProvider.get());
  }

  public static void inject_dataManager(ExpiredActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_bus(ExpiredActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_config(ExpiredActivity instance, CustomAppConfig _config) {
    instance._config = _config;
  }
}
