/*
 * Serializable banner shown with an ad, holding an id, format, pixel size, content, a URL to open
 * and tracking URLs per event. AudioAd.getBanner picks a banner by comparing its width and height
 * against a Size constant. Equality compares only banner ids.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AudioAdBanner extends Model<AudioAdBanner> implements java.io.Serializable {
    static final long serialVersionUID = 1L;

    private String _bannerId;
    private Format _format;
    private int _width;
    private int _height;
    private String _content;
    private String _openUrl;
    private HashMap<String, List<AudioAdEventTracking>> _events;

    public String getBannerId() {
        return _bannerId;
    }

    public AudioAdBanner setBannerId(String id) {
        _bannerId = id;
        return this;
    }

    public Format getFormat() {
        return _format;
    }

    public AudioAdBanner setFormat(Format format) {
        _format = format;
        return this;
    }

    public int getWidth() {
        return _width;
    }

    public AudioAdBanner setWidth(int width) {
        _width = width;
        return this;
    }

    public int getHeight() {
        return _height;
    }

    public AudioAdBanner setHeight(int height) {
        _height = height;
        return this;
    }

    public String getContent() {
        return _content;
    }

    public AudioAdBanner setContent(String content) {
        _content = content;
        return this;
    }

    public String getOpenUrl() {
        return _openUrl;
    }

    public AudioAdBanner setOpenUrl(String url) {
        _openUrl = url;
        return this;
    }

    public HashMap<String, List<AudioAdEventTracking>> getEvents() {
        return _events;
    }

    public AudioAdBanner setEvents(HashMap<String, List<AudioAdEventTracking>> events) {
        _events = events;
        return this;
    }

    public List<AudioAdEventTracking> getEventTrackings(Event event) {
        // Same lookup as the other ad parts: the map is keyed by event name such as "OPEN", and an
        // immutable empty list is returned when the map or key is absent.
        return _events != null && _events.containsKey(event.name()) ? _events.get(event.name()) : Collections.<AudioAdEventTracking>emptyList();
    }

    @Override
    public String toString() {
        return "{ AudioAdBanner width: " + _width + ", height: " + _height + ", content: " + _content + " }";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AudioAdBanner))
            return false;

        // Two banners with the same id are equal even when their size or content differ.
        return ObjectUtil.safeEquals(_bannerId, ((AudioAdBanner)obj)._bannerId);
    }

    public static enum Event {
        IMPRESSION,
        OPEN
    }

    public static enum Format {
        IMAGE
    }

    /**
     * Pixel sizes that AudioAd.getBanner matches exactly: SQUARE is 300x300 and MEDIUM_RECT is
     * 300x250.
     */
    public enum Size {
        SQUARE(300, 300),
        MEDIUM_RECT(300, 250);

        private final int _width;
        private final int _height;
        Size(int width, int height) {
            _width = width;
            _height = height;
        }

        public int getWidth() {
            return _width;
        }

        public int getHeight() {
            return _height;
        }

        @Override
        public String toString() {
            // Prints width then height, e.g. "300x250" for MEDIUM_RECT.
            return _width + "x" + _height;
        }
    }
}
