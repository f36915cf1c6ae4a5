/*
 * Click listener for an audio ad banner: when the banner has an open URL, it announces an OPEN
 * event for the ad and banner on the event bus and then opens that URL through the navigation
 * helper.
 */
package com.telmezo.custom.ads;

import android.content.Context;
import android.view.View;

import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.AudioAdBannerEvent;
import com.telmezo.events.AudioAdEventQueues;

public class AudioAdBannerOnClick implements View.OnClickListener {
  private final Context _context;
  private final EventBus _bus;
  private final AudioAd _ad;
  private final AudioAdBanner _banner;

  public AudioAdBannerOnClick(
      Context context,
      EventBus bus,
      AudioAd ad,
      AudioAdBanner banner
  ) {
    _context = context;
    _bus = bus;
    _ad = ad;
    _banner = banner;
  }

  @Override
  public void onClick(View view) {
    // Banners without an open URL are not clickable in effect: no event is published and nothing
    // opens.
    if (StringUtil.isEmpty(_banner.getOpenUrl())) {
      return;
    }
    // Published before navigation so the OPEN event is sent even if opening the URL leaves the
    // app.
    _bus.publish(
        AudioAdEventQueues.AUDIO_AD_BANNER_EVENT,
        AudioAdBannerEvent.create(_ad, _banner, AudioAdBanner.Event.OPEN)
    );
    NavigationHelper.openUrl(_context, _banner.getOpenUrl());
  }
}
