/*
 * Serializable audio advert made of an id, its audio, a list of banners and tracking URLs grouped
 * by event name. Lookups return null or an empty list rather than failing when parts are missing,
 * and two ads are equal when their ids match.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AudioAd extends Model<AudioAd> implements java.io.Serializable {
    static final long serialVersionUID = 1L;

    private String _adId;
    private AudioAdAudio _audio;
    private List<AudioAdBanner> _banners;
    private HashMap<String, List<AudioAdEventTracking>> _events;

    public String getAdId() {
        return _adId;
    }

    public AudioAd setAdId(String id) {
        _adId = id;
        return this;
    }

    public AudioAdAudio getAudio() {
        return _audio;
    }

    public AudioAd setAudio(AudioAdAudio audio) {
        _audio = audio;
        return this;
    }

    public List<AudioAdBanner> getBanners() {
        return _banners;
    }

    public AudioAd setBanners(List<AudioAdBanner> banners) {
        _banners = banners;
        return this;
    }

    /**
     * Returns the first banner whose width and height both match the size, or null when there are
     * no banners or no match. For example, MEDIUM_RECT matches a 300x250 banner but not a 300x300
     * one.
     */
    public AudioAdBanner getBanner(AudioAdBanner.Size size) {
        if (_banners == null)
            return null;

        for (AudioAdBanner banner : _banners) {
            if (banner.getWidth() == size.getWidth() && banner.getHeight() == size.getHeight())
                return banner;
        }

        return null;
    }

    public HashMap<String, List<AudioAdEventTracking>> getEvents() {
        return _events;
    }

    public AudioAd setEvents(HashMap<String, List<AudioAdEventTracking>> events) {
        _events = events;
        return this;
    }

    public List<AudioAdEventTracking> getEventTrackings(Event event) {
        // Events are keyed by enum name, so NO_AD reads the "NO_AD" entry. A missing map or key
        // yields an immutable empty list, so callers can loop without null checks.
        return _events != null && _events.containsKey(event.name()) ? _events.get(event.name()) : Collections.<AudioAdEventTracking>emptyList();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AudioAd))
            return false;

        // Only the ad id is compared; audio, banners and events play no part in equality.
        return ObjectUtil.safeEquals(_adId, ((AudioAd)obj)._adId);
    }

    @Override
    public String toString() {
        return "{ AudioAd id: " + _adId + "audio: " + (_audio != null) + " banners: " + (_banners != null && _banners.size() > 0) + ", events: " + (_events != null && _events.size() > 0) + " }";
    }

    public static enum Event {
        NO_AD
    }
}
