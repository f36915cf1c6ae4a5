/*
 * Serializable audio part of an ad: id, media URL, duration and tracking URLs per playback event.
 * Equality rests only on the audio id.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AudioAdAudio extends Model<AudioAdAudio> implements java.io.Serializable {
    static final long serialVersionUID = 1L;

    private String _audioId;
    private String _url;
    private long _duration;
    private HashMap<String, List<AudioAdEventTracking>> _events;

    public String getAudioId() {
        return _audioId;
    }

    public AudioAdAudio setAudioId(String id) {
        _audioId = id;
        return this;
    }

    public String getUrl() {
        return _url;
    }

    public AudioAdAudio setUrl(String url) {
        _url = url;
        return this;
    }

    public long getDuration() {
        return _duration;
    }

    public AudioAdAudio setDuration(long duration) {
        _duration = duration;
        return this;
    }

    public HashMap<String, List<AudioAdEventTracking>> getEvents() {
        return _events;
    }

    public AudioAdAudio setEvents(HashMap<String, List<AudioAdEventTracking>> events) {
        _events = events;
        return this;
    }

    public List<AudioAdEventTracking> getEventTrackings(Event event) {
        // Reads the list stored under the event's name, such as "MIDPOINT". With no map or no key
        // an immutable empty list comes back, so callers can iterate without null checks.
        return _events != null && _events.containsKey(event.name()) ? _events.get(event.name()) : Collections.<AudioAdEventTracking>emptyList();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AudioAdAudio))
            return false;

        return ObjectUtil.safeEquals(_audioId, ((AudioAdAudio)obj)._audioId);
    }

    @Override
    public String toString() {
        return "{ AudioAd media_url: " + _url + " }";
    }

    /**
     * Playback milestones whose names are the keys looked up in the events map.
     */
    public enum Event {
        START,
        IMPRESSION,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETE
    }
}
