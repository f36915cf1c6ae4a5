/*
 * Dagger members injector for AuthActivity: each injectMembers call takes one value from the event
 * bus provider and one from the user manager provider and writes them into the activity's fields,
 * bus first.
 */
package com.telmezo.custom.auth;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthActivity_MembersInjector
    implements MembersInjector<AuthActivity> {
  @Override
  public void injectMembers(AuthActivity instance) {
    inject_bus(instance, _busProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
  }

  /**
   * Static so one field can be filled without an injector instance.
   */
  public static void inject_bus(AuthActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_userManager(AuthActivity instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  private final Provider<EventBus> _busProvider;

  private final Provider<UserManager> _userManagerProvider;

  public AuthActivity_MembersInjector(
      Provider<EventBus> _busProvider, Provider<UserManager> _userManagerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails at its
    // first get().
    assert _busProvider != null;
    this._busProvider = _busProvider;
    assert _userManagerProvider != null;
    this._userManagerProvider = _userManagerProvider;
  }
}
