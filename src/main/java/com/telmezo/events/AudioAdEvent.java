/*
 * Pairs an AudioAd with an AudioAd.Event in two final fields; create is a plain shorthand for the
 * public constructor, and neither checks its arguments.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioAd;

public class AudioAdEvent {
  private final AudioAd _ad;
  private final AudioAd.Event _event;

  public AudioAdEvent(AudioAd ad, AudioAd.Event event) {
    _ad = ad;
    _event = event;
  }

  public AudioAd getAd() {
    return _ad;
  }

  public AudioAd.Event getEvent() {
    return _event;
  }

  public static AudioAdEvent create(AudioAd ad, AudioAd.Event event) {
    return new AudioAdEvent(ad, event);
  }
}
