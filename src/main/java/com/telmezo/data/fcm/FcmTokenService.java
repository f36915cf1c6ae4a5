/*
 * Base Firebase service that forwards each new registration token to the subclass's FcmManager,
 * which resubscribes its topics. The token string itself is not used.
 */
package com.telmezo.data.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FcmTokenService extends FirebaseMessagingService {
  
  private static final Logger LOGGER = LoggerFactory.getLogger(FcmTokenService.class);
  
  @Override
  public void onNewToken(String s) {
    _getFcmManager().tokenRefreshed();
  }
  
  protected abstract FcmManager _getFcmManager();
}
