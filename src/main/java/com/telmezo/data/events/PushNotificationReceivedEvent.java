/*
 * Event holding a list of received push notifications. The constructor is private, so create,
 * which wraps one notification, is the only way to build it.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.PushNotification;

import java.util.Collections;
import java.util.List;

public class PushNotificationReceivedEvent {
  
  private final List<PushNotification> _notifications;
  
  public List<PushNotification> getNotifications() {
    return _notifications;
  }
  
  //
  // Constructors
  //
  
  private PushNotificationReceivedEvent(List<PushNotification> notifications) {
    _notifications = notifications;
  }
  
  //
  // Builder Methods
  //
  
  public static PushNotificationReceivedEvent create(PushNotification notification) {
    // The list from Collections.singletonList is immutable and fixed at one element, so callers of
    // getNotifications cannot add or remove entries.
    return new PushNotificationReceivedEvent(Collections.singletonList(notification));
  }
}
