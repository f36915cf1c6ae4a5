/*
 * Keeps Firebase Cloud Messaging topic subscriptions in step with app and login state. The
 * constructor attaches two handlers that run on the main thread. At application start, one
 * subscribes to the global topic (when configured) and to the logged user's topic. On auth events,
 * the other subscribes to or unsubscribes from that user's topic. Every public FCM call does
 * nothing when messaging was disabled by the flag or Play services reported the API unavailable.
 */
package com.telmezo.data.fcm;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FcmManager {

  private static final Logger LOGGER = LoggerFactory.getLogger(FcmManager.class);

  private final UserManager _userManager;
  private final boolean _subscribeToGlobalEvents;

  private final boolean _enabled;
  
  //
  // Constructors
  //
  
  @SuppressLint("CheckResult")
  public FcmManager(Context context, EventBus eventBus, UserManager userManager, boolean enabled, boolean subscribeToGlobalEvents) {
    _userManager = userManager;
    _subscribeToGlobalEvents = subscribeToGlobalEvents;
    // Only API_UNAVAILABLE turns messaging off. Any other result from
    // isGooglePlayServicesAvailable leaves it enabled when the flag is true.
    _enabled = enabled && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.API_UNAVAILABLE;
    
    // The returned subscriptions are not kept, so this class never disposes these handlers.
    eventBus.queue(EventQueues.APPLICATION_STARTED).observeOn(RxSchedulers.mainThread()).subscribe(new HandleApplicationStarted());
    eventBus.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAuthStateChange());
  }
  
  public FcmManager(Context context, EventBus eventBus, UserManager userManager, boolean subscribeToGlobalEvents) {
    this(context, eventBus, userManager, true, subscribeToGlobalEvents);
  }
  
  //
  // FCM
  //
  
  public void subscribe(String topic) {
    if (!_enabled) return;
    
    LOGGER.info("Subscribe to topic: " + topic);
    FirebaseMessaging.getInstance().subscribeToTopic(topic);
  }
  
  public void unsubscribe(String topic) {
    if (!_enabled) return;

    LOGGER.info("Unsubscribe from topic: " + topic);
    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
  }
  
  /**
   * Re-runs the same topic subscriptions as application start, once for each new token.
   */
  public void tokenRefreshed() {
    if (!_enabled) return;

    LOGGER.info("Token refreshed");
    _subscribeToTopics();
  }
  
  //
  // Utilities
  //
  
  private void _subscribeToTopics() {
    // Subscribe to global topic
    if (_subscribeToGlobalEvents) {
      subscribe("global");
    }
    
    // Subscribe to user-specific topic
    if (_userManager.isUserLogged()) {
      subscribe("user_" + _userManager.getLoggedUserId());
    }
  }
  
  //
  // Event Handlers
  //
  
  private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
    protected void _accept(ApplicationStartedEvent event) {
      _subscribeToTopics();
    }
  }
  
  private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
    protected void _accept(AuthStateChangeEvent event) {
      // AUTH_START and AUTH_FAILURE fall to default and change no subscription. Success and logout
      // both read the event's user, so those events need a non-null user.
      switch (event.getState()) {
        case AUTH_SUCCESS:
          subscribe("user_" + event.getUser().getUserId());
          break;
        case LOGOUT:
          unsubscribe("user_" + event.getUser().getUserId());
          break;
        default:
          // do nothing
      }
    }
  }
}
