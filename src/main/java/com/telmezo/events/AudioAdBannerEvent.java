/*
 * Carries an AudioAd together with one AudioAdBanner and an AudioAdBanner.Event, fixed in final
 * fields when the object is built. The getters return those references as stored, and no argument
 * is checked for null.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;

public class AudioAdBannerEvent {
  private final AudioAd _ad;
  private final AudioAdBanner _banner;
  private final AudioAdBanner.Event _event;

  public AudioAdBannerEvent(AudioAd ad, AudioAdBanner banner, AudioAdBanner.Event event) {
    _ad = ad;
    _banner = banner;
    _event = event;
  }

  public AudioAd getAd() {
    return _ad;
  }

  public AudioAdBanner getBanner() {
    return _banner;
  }

  public AudioAdBanner.Event getEvent() {
    return _event;
  }

  /**
   * Shorthand for the public constructor, with the same argument order and no extra work.
   */
  public static AudioAdBannerEvent create(AudioAd ad, AudioAdBanner banner,
                                          AudioAdBanner.Event event) {
    return new AudioAdBannerEvent(ad, banner, event);
  }
}
