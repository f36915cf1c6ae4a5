package com.telmezo.playback.players;

import android.content.Context;

import com.telmezo.ads.AdsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.events.AudioAdEvent;
import com.telmezo.events.AudioAdEventQueues;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Plays a slot's audio ads one after another, each ad in its own segment player.
 */
public class AdSlotPlayer extends PlaylistPlayer {

	/**
	 * The app context.
	 */
	private final Context _context;

	/**
	 * The event bus.
	 */
	private final EventBus _bus;

	/**
	 * The app ad config.
	 */
	private final AppConfig _appConfig;

	/**
	 * Audio ads manager.
	 */
	private final AdsManager _adsManager;

	/**
	 * The current reference segment (the slot).
	 */
	private final AudioSegment _segment;

	/**
	 * Create the player.
	 *
	 * @param referer
	 * @param context
	 * @param bus
	 * @param appConfig
	 * @param episode
	 * @param segment
	 * @param adsManager
	 */
	public AdSlotPlayer(String referer, Context context, EventBus bus, AppConfig appConfig, Episode episode, AudioSegment segment, AdsManager adsManager) {
		super(referer, episode);

		_context = context;
		_bus = bus;
		_adsManager = adsManager;
		_appConfig = appConfig;

		// Keep a reference to the slot
		_segment = segment;
	}

	/**
	 * This player can ignore errors (eg. if an ad is expired or not available at all).
	 */
	@Override
	public boolean canIgnoreError() {
		// Failing ads can be skipped without stopping the episode.
		return true;
	}

	/**
	 * This player do not support preload.
	 */
	@Override
	public boolean canPreload() {
		// Preloading would request ads early for nothing.
		return false;
	}

	@Override
	public boolean isProgressVisible() {
		return false;
	}

	@Override
	public boolean canAdjustSpeed() {
		return false;
	}

	/**
	 * Load audio ads and build one (and only one) segment for each ad.
	 */
	@Override
	protected Observable<List<AudioSegment>> _loadSegments() {
		// Ads are requested for the slot's target; each ad gets exactly one segment.
		return _adsManager.getAudioAds(_segment.getTarget())
				.map(new Function<List<AudioAd>, List<AudioSegment>>() {
					@Override
					public List<AudioSegment> apply(List<AudioAd> ads) throws Exception {
						return FunctionalUtil.map(ads, new FunctionalUtil.ObjectMapper<AudioAd, AudioSegment>() {
							@Override
							public AudioSegment getValue(AudioAd ad) {
								return new AudioSegment()
										.setType(AudioSegment.Type.AUDIO_AD_SLOT)
										.setAudioAd(ad);
							}
						});
					}
				});
	}

	/**
	 * Create a single segment player given the slot and the audio ad included in the segment.
	 *
	 * @param segment
	 */
	@Override
	protected Player _createPlayer(AudioSegment segment) {

		// Returning null reports the ad as no ad and creates no player for it; the caller must
		// handle null.
		AudioAd ad = segment.getAudioAd();

		// If the ad doesn't have any audio/url it can be considered as a "no ad"
		if (ad.getAudio() == null || ad.getAudio().getUrl() == null) {
			_bus.publish(AudioAdEventQueues.AUDIO_AD_EVENT, AudioAdEvent.create(ad, AudioAd.Event.NO_AD));
			return null;
		}

		// Here we assume the ad is valid
		return new SegmentPlayerAd(getName() + "_" + ad.getAdId(), _context, _bus, _appConfig, segment);
	}
}
