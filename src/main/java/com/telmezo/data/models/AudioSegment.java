/*
 * Serializable piece of a playback sequence, which is an ad slot, a preroll or an episode. It
 * holds an HTTP URL, that URL's ISO expiry time, a duration, a string target map and an optional
 * ad.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.FormatUtil;

import java.util.HashMap;

public class AudioSegment implements java.io.Serializable {
    /**
     * 5 * 3600 * 1000 = 18,000,000 ms, a five-hour margin before the URL's stated expiry.
     */
    public static final long EXPIRE_TOLERANCE = 5 * 3600 * 1000;
    static final long serialVersionUID = 1L;

    private Type _type;
    private String _httpUrl;
    private String _httpUrlExpiresAt;
    private long _duration;
    private HashMap<String, String> _target;
    private AudioAd _audioAd;

    public Type getType() {
        return _type;
    }

    public AudioSegment setType(Type type) {
        _type = type;
        return this;
    }

    public String getHttpUrl() {
        return _httpUrl;
    }

    public AudioSegment setHttpUrl(String url) {
        _httpUrl = url;
        return this;
    }

    public AudioAd getAudioAd() {
        return _audioAd;
    }

    public AudioSegment setAudioAd(AudioAd audioAd) {
        _audioAd = audioAd;
        return this;
    }

    public HashMap<String, String> getTarget() {
        return _target;
    }

    public AudioSegment setTarget(HashMap<String, String> target) {
        _target = target;
        return this;
    }

    public String getHttpUrlExpiresAt() {
        return _httpUrlExpiresAt;
    }

    public AudioSegment setHttpUrlExpiresAt(String urlExpiresAt) {
        _httpUrlExpiresAt = urlExpiresAt;
        return this;
    }

    public long getDuration() {
        return _duration;
    }

    public AudioSegment setDuration(long duration) {
        _duration = duration;
        return this;
    }

    /**
     * True once the current time passes expiry minus five hours, so a URL expiring at 12:00 UTC
     * counts as expired from 07:00 UTC on. A null expiry time is never treated as expired.
     */
    public boolean isExpired() {
        // Consider the url expired some hours before its actual expiry time
        return _httpUrlExpiresAt != null && System.currentTimeMillis() > FormatUtil.parseISODateTimeUTC(_httpUrlExpiresAt).getTime() - EXPIRE_TOLERANCE;
    }

    @Override
    public String toString() {
        return "{ AudioSegment " + _type.toString() + " http_url: " + _httpUrl + ", ad: " + _audioAd + " }";
    }

    public static enum Type {
        AUDIO_AD_SLOT,
        PREROLL,
        EPISODE
    }
}
