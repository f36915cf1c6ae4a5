/*
 * Image-loader callback that reports an audio ad banner impression: when the banner image finishes
 * loading, it publishes an IMPRESSION event for the ad and banner on the audio ad banner queue.
 */
package com.telmezo.custom.ads;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.events.AudioAdBannerEvent;
import com.telmezo.events.AudioAdEventQueues;
import com.telmezo.imageloader.ImageLoader;

public class AudioAdBannerOnImpression implements ImageLoader.ImageLoaderCallback {
  private final EventBus _bus;
  private final AudioAd _ad;
  private final AudioAdBanner _banner;

  public AudioAdBannerOnImpression(
      EventBus bus,
      AudioAd ad,
      AudioAdBanner banner
  ) {
    _bus = bus;
    _ad = ad;
    _banner = banner;
  }

  /**
   * Only a successful load counts as an impression, so a banner whose image never loads publishes
   * nothing from this class.
   */
  @Override
  public void onSuccess() {
    _bus.publish(
        AudioAdEventQueues.AUDIO_AD_BANNER_EVENT,
        AudioAdBannerEvent.create(_ad, _banner, AudioAdBanner.Event.IMPRESSION)
    );
  }
}
