/*
 * Registry of shared, typed queue constants, one EventQueue instance per event stream, which
 * callers pass to the event bus as FcmManager does through eventBus.queue. The type parameter ties
 * each queue to one event class. Apart from the first, every field is assigned in the static
 * initializer, interleaved with queues that get no field.
 */
package com.telmezo.data.events;

import com.telmezo.data.bus.EventQueue;

public class EventQueues {
  
  /**
   * Built in its field initializer, so it is created before every queue in the static block below,
   * because Java runs static initializers in textual order.
   */
  public static final EventQueue<UserBlockStateChangeEvent> USER_BLOCK_STATE_CHANGE = new EventQueue<>();
  public static final EventQueue<LoggedUserUpdatedEvent> LOGGED_USER_UPDATE;
  public static final EventQueue<AuthStateChangeEvent> AUTH_STATUS_CHANGE;
  public static final EventQueue<AuthInvalidationEvent> AUTH_INVALIDATION;
  public static final EventQueue<ShowEpisodesSortingChangeEvent> SHOW_EPISODES_SORTING_CHANGE;
  public static final EventQueue<ApplicationStartedEvent> APPLICATION_STARTED;
  public static final EventQueue<NetworkStateChangeEvent> NETWORK_STATE_CHANGE;
  public static final EventQueue<PreferenceChangeEvent> PREFERENCE_CHANGE;
  public static final EventQueue<CountryChangeEvent> LOCALE_CONTENTS_COUNTRY_CHANGE;
  public static final EventQueue<LanguageChangeEvent> LOCALE_CONTENTS_LANGUAGE_CHANGE;
  /**
   * This queue shares the CountryChangeEvent type with LOCALE_CONTENTS_COUNTRY_CHANGE, so only the
   * queue constant tells the two streams apart.
   */
  public static final EventQueue<CountryChangeEvent> LOCALE_DEVICE_COUNTRY_CHANGE;
  public static final EventQueue<AppStateChangeEvent> APP_STATE_CHANGE;
  public static final EventQueue<PushNotificationReceivedEvent> PUSH_NOTIFICATION_RECEIVE;
  public static final EventQueue<BackgroundFetchEvent> BACKGROUND_FETCH;
  
  // Queues without a public field are still created, in this order
  static {
    new EventQueue<>();
    LOGGED_USER_UPDATE = new EventQueue<>();
    AUTH_STATUS_CHANGE = new EventQueue<>();
    new EventQueue<>();
    AUTH_INVALIDATION = new EventQueue<>();
    new EventQueue<>();
    SHOW_EPISODES_SORTING_CHANGE = new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
    APPLICATION_STARTED = new EventQueue<>();
    // One of two queues built with the int-argument constructor. Neither has a public field.
    new EventQueue<>(2);
    new EventQueue<>();
    NETWORK_STATE_CHANGE = new EventQueue<>();
    PREFERENCE_CHANGE = new EventQueue<>();
    new EventQueue<>();
    LOCALE_CONTENTS_COUNTRY_CHANGE = new EventQueue<>();
    LOCALE_CONTENTS_LANGUAGE_CHANGE = new EventQueue<>();
    LOCALE_DEVICE_COUNTRY_CHANGE = new EventQueue<>();
    APP_STATE_CHANGE = new EventQueue<>();
    new EventQueue<>(1);
    new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
    PUSH_NOTIFICATION_RECEIVE = new EventQueue<>();
    BACKGROUND_FETCH = new EventQueue<>();
    new EventQueue<>();
  }
}
