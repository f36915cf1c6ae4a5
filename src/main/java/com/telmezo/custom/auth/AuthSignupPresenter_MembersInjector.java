/*
 * Fills the four injectable fields of an AuthSignupPresenter from providers given to the
 * constructor. Each injectMembers call asks every provider for a value and assigns it through the
 * matching static setter. The order is data manager, app config, user manager, bus. The static
 * setters can also be called alone to set a single field.
 */
package com.telmezo.custom.auth;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthSignupPresenter_MembersInjector implements MembersInjector<AuthSignupPresenter> {
  @Override
  public void injectMembers(AuthSignupPresenter instance) {
    // Direct assignment works because the presenter's fields are package-private and this class is
    // in the same package.
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<EventBus> _busProvider;

  /**
   * The providers are stored, not called, so nothing is resolved until injectMembers runs, and
   * each run calls get() once per provider.
   */
  public AuthSignupPresenter_MembersInjector(
      Provider<DataManager> _dataManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._appConfigProvider = _appConfigProvider;
    this._userManagerProvider = _userManagerProvider;
    this._busProvider = _busProvider;
  }

  public static void inject_dataManager(
      AuthSignupPresenter instance, DataManager dataManager) {
    instance._dataManager = dataManager;
  }

  public static void inject_appConfig(
      AuthSignupPresenter instance, CustomAppConfig appConfig) {
    instance._appConfig = appConfig;
  }

  public static void inject_userManager(
      AuthSignupPresenter instance, UserManager userManager) {
    instance._userManager = userManager;
  }

  public static void inject_bus(
      AuthSignupPresenter instance, EventBus bus) {
    instance._bus = bus;
  }
}
