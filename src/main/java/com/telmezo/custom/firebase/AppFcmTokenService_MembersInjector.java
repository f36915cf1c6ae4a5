/*
 * Sets the token service's single FcmManager field from a stored provider, resolving it once per
 * injectMembers call and writing it through a static setter.
 */
package com.telmezo.custom.firebase;

import com.telmezo.data.fcm.FcmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a AppFcmTokenService's injected fields.
 */
public final class AppFcmTokenService_MembersInjector implements MembersInjector<AppFcmTokenService> {
  private final Provider<FcmManager> _fcmManagerProvider;

  public AppFcmTokenService_MembersInjector(
      Provider<FcmManager> _fcmManagerProvider) {
    this._fcmManagerProvider = _fcmManagerProvider;
  }

  @Override
  public void injectMembers(AppFcmTokenService instance) {
    inject_fcmManager(instance, _fcmManagerProvider.get());
  }

  public static void inject_fcmManager(AppFcmTokenService instance, FcmManager _fcmManager) {
    instance._fcmManager = _fcmManager;
  }
}
