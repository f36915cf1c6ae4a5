/*
 * Holds an AudioAd, one AudioAdAudio of it and an AudioAdAudio.Event in final fields that are set
 * once. The create factory only forwards to the public constructor. The getters return the stored
 * references unchanged, and no argument is checked for null.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdAudio;

public class AudioAdAudioEvent {
  private final AudioAd _ad;
  private final AudioAdAudio _audio;
  private final AudioAdAudio.Event _event;

  public AudioAdAudioEvent(AudioAd ad, AudioAdAudio audio, AudioAdAudio.Event event) {
    _ad = ad;
    _audio = audio;
    _event = event;
  }

  public AudioAd getAd() {
    return _ad;
  }

  public AudioAdAudio getAudio() {
    return _audio;
  }

  public AudioAdAudio.Event getEvent() {
    return _event;
  }

  /**
   * Shorthand for the public constructor, with the same argument order.
   */
  public static AudioAdAudioEvent create(AudioAd ad, AudioAdAudio audio,
                                         AudioAdAudio.Event event) {
    return new AudioAdAudioEvent(ad, audio, event);
  }
}
