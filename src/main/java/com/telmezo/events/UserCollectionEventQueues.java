/*
 * Static EventQueue instances for liked, offline and played episode changes. All of them are
 * created inside the static block when the class is initialized.
 */
package com.telmezo.events;

import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.bus.EventQueue;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

public class UserCollectionEventQueues {
  public static final EventQueue<LikedEpisodeStateChangeEvent> LIKED_EPISODE_STATE_CHANGE;
  public static final EventQueue<OfflineEpisodeStateChange> OFFLINE_EPISODE_STATE_CHANGE;
  public static final EventQueue<PlayedEpisodeStateChangeEvent> PLAYED_EPISODE_STATE_CHANGE;

  static {
    // Queues without a field are still created, in this order
    new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
    // The static final fields have no initializer, so each must be assigned exactly once here.
    // These three are the fourth to sixth of the nine queues the block creates.
    LIKED_EPISODE_STATE_CHANGE = new EventQueue<LikedEpisodeStateChangeEvent>();
    OFFLINE_EPISODE_STATE_CHANGE = new EventQueue<OfflineEpisodeStateChange>();
    PLAYED_EPISODE_STATE_CHANGE = new EventQueue<PlayedEpisodeStateChangeEvent>();
    new EventQueue<>();
    new EventQueue<>();
    new EventQueue<>();
  }
}
