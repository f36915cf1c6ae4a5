package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Two static EventQueue instances, one for channel list state changes and one for channel episode
 * changes, each created once at class initialization.
 */
public class ChannelEventQueues {
  public static final EventQueue<ChannelStateChangeEvent> CHANNEL_STATE_CHANGE =
      new EventQueue<ChannelStateChangeEvent>();
  public static final EventQueue<ChannelEpisodesChangeEvent> CHANNEL_EPISODES_CHANGE =
      new EventQueue<ChannelEpisodesChangeEvent>();
}
