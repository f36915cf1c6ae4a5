/*
 * Signals a change to a channel's episodes, carrying only that channel.
 */
package com.telmezo.events;

import com.telmezo.data.models.Channel;
import com.telmezo.data.util.ObjectUtil;

public class ChannelEpisodesChangeEvent {
  private Channel _channel;

  public Channel getChannel() {
    return _channel;
  }

  /**
   * Equal only to another ChannelEpisodesChangeEvent whose channel matches under
   * ObjectUtil.safeEquals.
   */
  @Override
  public boolean equals(Object object) {
    return object instanceof ChannelEpisodesChangeEvent &&
           ObjectUtil.safeEquals(_channel, ((ChannelEpisodesChangeEvent) object)._channel);
  }
}
