/*
 * Fills the four @Inject fields of AcceptTosUpdateActivity from Dagger providers. injectMembers
 * calls one static setter per field, in the order bus, user manager, data manager, support
 * manager. The static setters can also be used to set a single field on its own. Each field is
 * assigned directly, so the activity's injected fields cannot be private.
 */
package com.telmezo.custom.tos;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptTosUpdateActivity_MembersInjector implements MembersInjector<AcceptTosUpdateActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<CustomAppSupportManager> _supportManagerProvider;

  public AcceptTosUpdateActivity_MembersInjector(Provider<EventBus> _busProvider, Provider<UserManager> _userManagerProvider, Provider<DataManager> _dataManagerProvider, Provider<CustomAppSupportManager> _supportManagerProvider) {
    this._busProvider = _busProvider;
    this._userManagerProvider = _userManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._supportManagerProvider = _supportManagerProvider;
  }

  /**
   * Calls get() on each provider once per injection. Whether the same instance comes back each
   * time depends on the provider's scope.
   */
  @Override
  public void injectMembers(AcceptTosUpdateActivity instance) {
    inject_bus(instance, _busProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_supportManager(instance, _supportManagerProvider.get());
  }

  public static void inject_bus(AcceptTosUpdateActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_userManager(
      AcceptTosUpdateActivity instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_dataManager(
      AcceptTosUpdateActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_supportManager(
      AcceptTosUpdateActivity instance, CustomAppSupportManager _supportManager) {
    instance._supportManager = _supportManager;
  }
}
