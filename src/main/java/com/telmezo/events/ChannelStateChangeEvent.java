/*
 * Describes channels being added, updated or removed; nothing here assigns the fields, so a plain
 * instance holds nulls.
 */
package com.telmezo.events;

import com.telmezo.data.models.Channel;

import java.util.List;

public class ChannelStateChangeEvent {
  public enum State { ADDED, UPDATED, REMOVED };

  private List<Channel> _channels;
  private State _state;

  public List<Channel> getChannels() {
    return _channels;
  }

  public State getState() {
    return _state;
  }
}
