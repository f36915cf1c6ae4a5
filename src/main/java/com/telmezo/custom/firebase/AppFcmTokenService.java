package com.telmezo.custom.firebase;

import com.telmezo.custom.Application;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.fcm.FcmTokenService;

import javax.inject.Inject;

/**
 * Renews the push topic subscriptions when the push token changes.
 */
public class AppFcmTokenService extends FcmTokenService {

  @Inject FcmManager _fcmManager;

  @Override
  public void onCreate() {
    super.onCreate();
    // Inject after super.onCreate, so _getFcmManager returns the injected manager once callbacks
    // begin.
    Application.injector().inject(this);
  }

  @Override
  protected FcmManager _getFcmManager() {
    return _fcmManager;
  }
}
