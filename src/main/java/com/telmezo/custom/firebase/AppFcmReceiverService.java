package com.telmezo.custom.firebase;

import com.telmezo.custom.Application;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.fcm.FcmReceiverService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.PushNotification;

import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives the app's push messages: each one becomes a PushNotification published on
 * PUSH_NOTIFICATION_RECEIVE, where the managers act on it (e.g. a SYNC of the user or the plays).
 * Firebase starts only this service for MESSAGING_EVENT, so it takes new tokens too.
 */
public class AppFcmReceiverService extends FcmReceiverService {
  private static final Logger LOGGER = LoggerFactory.getLogger(AppFcmReceiverService.class);

  @Inject FcmManager _fcmManager;
  @Inject UserManager _userManager;
  @Inject EventBus _bus;

  @Override
  public void onCreate() {
    super.onCreate();
    // Inject right after super.onCreate, so the fields are set before any message or token
    // callback reads them.
    Application.injector().inject(this);
  }

  @Override
  protected void _handleMessage(String topic, Map<String, String> data) {
    try {
      // A missing or non-numeric "notification_id", or a missing or unknown "action", throws a
      // RuntimeException. That message is then logged and dropped.
      PushNotification notification = new PushNotification(
          Integer.parseInt(data.get("notification_id")),
          PushNotification.Action.valueOf(data.get("action")));
      // A missing "data" becomes an empty object, so handlers never get null. Malformed JSON drops
      // the whole message.
      notification.setData(data.get("data") != null ? new JSONObject(data.get("data")) : new JSONObject());
      notification.setCreatedAt(data.get("created_at"));

      _bus.publish(EventQueues.PUSH_NOTIFICATION_RECEIVE, PushNotificationReceivedEvent.create(notification));
    } catch (JSONException | RuntimeException e) {
      LOGGER.error("Unable to read push message " + data + ": " + e.getMessage());
    }
  }

  @Override
  public void onNewToken(String token) {
    // The token argument is not passed on. Only the manager is told that a refresh happened.
    _fcmManager.tokenRefreshed();
  }

  @Override
  protected int _getLoggedUserId() {
    return _userManager.getLoggedUserId();
  }

  @Override
  protected FcmManager _getFcmManager() {
    return _fcmManager;
  }
}
