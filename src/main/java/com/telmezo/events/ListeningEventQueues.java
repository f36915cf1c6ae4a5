/*
 * Static EventQueue instances for playback, player and cast events, created in declaration order
 * when the class is initialized. Code that names a field shares the one queue held for that event
 * type. Queues given an initializer are built before the static block runs, so the chapters queue
 * is created last.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

public class ListeningEventQueues {
  public static final EventQueue<PlaybackQueueChangedEvent> PLAYBACK_QUEUE_CHANGED =
      new EventQueue<PlaybackQueueChangedEvent>();
  public static final EventQueue<PlaybackEpisodeChangeEvent> PLAYBACK_EPISODE_CHANGE =
      new EventQueue<PlaybackEpisodeChangeEvent>();
  public static final EventQueue<PlaybackSegmentChangeEvent> PLAYBACK_SEGMENT_CHANGE =
      new EventQueue<PlaybackSegmentChangeEvent>();
  public static final EventQueue<PlaybackStateChangeEvent> PLAYBACK_STATE_CHANGE =
      new EventQueue<PlaybackStateChangeEvent>();
  public static final EventQueue<PlaybackSessionStateChangeEvent> PLAYBACK_SESSION_STATE_CHANGE =
      new EventQueue<PlaybackSessionStateChangeEvent>();
  public static final EventQueue<PlaybackEpisodeEvent> PLAYBACK_EPISODE_EVENT =
      new EventQueue<PlaybackEpisodeEvent>();
  public static final EventQueue<CastSessionStateChangeEvent> CAST_SESSION_STATE_CHANGE =
      new EventQueue<CastSessionStateChangeEvent>();
  public static final EventQueue<EpisodeChaptersAvailableEvent> EPISODE_CHAPTERS_AVAILABLE;

  static {
    // Queue without a field, still created in this order
    new EventQueue<>();
    // As a static final field with no initializer, this must be assigned exactly once in the
    // static block, or the class will not compile.
    EPISODE_CHAPTERS_AVAILABLE = new EventQueue<EpisodeChaptersAvailableEvent>();
  }
}
