/*
 * Fills the four injected fields of an AuthLoginPresenter from providers that are set once at
 * construction. injectMembers asks each provider for a value on every call, in a fixed order, and
 * passes it to the matching static setter. The static setters can also be called alone to set a
 * single field.
 */
package com.telmezo.custom.auth;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a AuthLoginPresenter's injected fields.
 */
public final class AuthLoginPresenter_MembersInjector implements MembersInjector<AuthLoginPresenter> {
  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<EventBus> _busProvider;

  public AuthLoginPresenter_MembersInjector(
      Provider<DataManager> _dataManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._appConfigProvider = _appConfigProvider;
    this._userManagerProvider = _userManagerProvider;
    this._busProvider = _busProvider;
  }

  /**
   * Whether each get() returns a shared or a new object depends on how that provider is scoped.
   * The presenter's fields are simply overwritten, so injecting the same presenter twice replaces
   * the earlier values.
   */
  @Override
  public void injectMembers(AuthLoginPresenter instance) {
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

  public static void inject_dataManager(AuthLoginPresenter instance, DataManager _dataManager) {
    // The setters assign the fields directly, so those presenter fields must be visible within the
    // package rather than private.
    instance._dataManager = _dataManager;
  }

  public static void inject_appConfig(AuthLoginPresenter instance, CustomAppConfig _appConfig) {
    instance._appConfig = _appConfig;
  }

  public static void inject_userManager(AuthLoginPresenter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_bus(AuthLoginPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }
}
