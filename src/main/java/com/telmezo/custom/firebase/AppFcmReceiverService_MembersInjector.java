/*
 * Sets the push receiver service's FcmManager, UserManager and EventBus fields. The constructor
 * stores a provider for each, and injectMembers resolves all three and writes them through static
 * setters that reach the package-private fields.
 */
package com.telmezo.custom.firebase;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a AppFcmReceiverService's injected fields.
 */
public final class AppFcmReceiverService_MembersInjector implements MembersInjector<AppFcmReceiverService> {
  private final Provider<FcmManager> _fcmManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<EventBus> _busProvider;

  public AppFcmReceiverService_MembersInjector(
      Provider<FcmManager> _fcmManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider) {
    this._fcmManagerProvider = _fcmManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._busProvider = _busProvider;
  }

  @Override
  public void injectMembers(AppFcmReceiverService instance) {
    // Each provider's get() is asked again on every injectMembers call; whether the same object
    // comes back depends on the binding.
    inject_fcmManager(instance, _fcmManagerProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

  /**
   * Static setters let one field be filled without an injector instance.
   */
  public static void inject_fcmManager(AppFcmReceiverService instance, FcmManager _fcmManager) {
    instance._fcmManager = _fcmManager;
  }

  public static void inject_userManager(AppFcmReceiverService instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_bus(AppFcmReceiverService instance, EventBus _bus) {
    instance._bus = _bus;
  }
}
