/*
 * Base Firebase messaging service that filters incoming messages by sender topic before passing
 * them to the subclass. A message from a user topic is handled only when its id equals the logged
 * user's id; otherwise FcmManager unsubscribes from that topic and the message is dropped.
 * Messages with an empty sender are ignored, and all other topics pass through to _handleMessage.
 */
package com.telmezo.data.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telmezo.data.util.StringUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FcmReceiverService extends FirebaseMessagingService {
  
  private static final Logger LOGGER = LoggerFactory.getLogger(FcmReceiverService.class);
  /**
   * Captures the digits after "user_"; e.g. "/topics/user_42" (as Firebase names a topic
   * message's sender) yields 42, while "global" does not match.
   */
  private static final Pattern USER_TOPIC_PATTERN = Pattern.compile("/topics/user_(\\d+)");
  
  protected abstract void _handleMessage(String topic, Map<String, String> data);
  protected abstract int _getLoggedUserId();
  protected abstract FcmManager _getFcmManager();

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    
    String topic = remoteMessage.getFrom();
    Map<String, String> message = remoteMessage.getData();
    
    LOGGER.info("onMessageReceived, topic: {}, message: {}", topic, message);
    
    // Skip empty topic
    if (StringUtil.isEmpty(topic)) return;
    
    // Validate topic
    if (!_validateTopic(topic)) {
      // Remove the outdated subscription
      _getFcmManager().unsubscribe(topic);
      return;
    }
    
    // Handle the message
    _handleMessage(topic, message);
  }
  
  //
  // Utilities
  //
  
  private boolean _validateTopic(String topic) {
    Matcher user_topic_matcher = USER_TOPIC_PATTERN.matcher(topic);
    
    // find searches anywhere in the string, so text before or after /topics/user_ digits still
    // counts as a match.
    if (user_topic_matcher.find()) {
      // Integer.parseInt throws NumberFormatException when the digits exceed int range, for
      // example user_99999999999.
      int userId = Integer.parseInt(user_topic_matcher.group(1));
      return _getLoggedUserId() == userId;
    }
    else {
      return true;
    }
  }
}
