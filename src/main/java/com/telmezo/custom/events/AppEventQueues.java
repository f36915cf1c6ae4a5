/*
 * Holds the queue keys that publishers and subscribers pass to the EventBus, e.g.
 * _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE).
 */
package com.telmezo.custom.events;

import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.data.bus.EventQueue;

/**
 * Shared static queues of the custom app, one per event type.
 */
public class AppEventQueues {

  /**
   * Static final, so each queue is one object shared across the whole process.
   */
  public static final EventQueue<DataManagerStateChangeEvent> DATAMANAGER_STATE_CHANGE = new EventQueue<>();
  public static final EventQueue<UserApplicationDataUpdatedEvent> USER_APPLICATION_DATA_UPDATED = new EventQueue<>();
  public static final EventQueue<PlayerUIProgressChangeEvent> PLAYER_UI_PROGRESS_CHANGE = new EventQueue<>();
}
