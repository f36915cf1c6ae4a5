/*
 * Holds one static EventQueue per audio ad event type, created once when the class is initialized,
 * so all code naming a field shares that single queue instance.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

public class AudioAdEventQueues {
  public static final EventQueue<AudioAdEvent> AUDIO_AD_EVENT = new EventQueue<AudioAdEvent>();
  public static final EventQueue<AudioAdAudioEvent> AUDIO_AD_AUDIO_EVENT =
      new EventQueue<AudioAdAudioEvent>();
  public static final EventQueue<AudioAdBannerEvent> AUDIO_AD_BANNER_EVENT =
      new EventQueue<AudioAdBannerEvent>();
}
