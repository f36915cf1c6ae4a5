/*
 * Carries one progress snapshot of an episode as an immutable value.
 */
package com.telmezo.custom.events;

import com.telmezo.data.models.Episode;

/**
 * The progress that the player screen shows for an episode, in milliseconds.
 */
public class PlayerUIProgressChangeEvent {
    /**
     * All three fields are final and set only by the constructor, so an event never changes after
     * it is published.
     */
    private final Episode _episode;
    private final long _position;
    private final long _duration;

    public PlayerUIProgressChangeEvent(Episode episode, long position, long duration) {
        _episode = episode;
        _position = position;
        _duration = duration;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public long getPosition() {
        return _position;
    }

    public long getDuration() {
        return _duration;
    }

    /**
     * Static factory taking the same arguments as the constructor, in the same create style as
     * PushNotificationReceivedEvent.
     */
    public static PlayerUIProgressChangeEvent create(Episode episode, long position, long duration) {
        return new PlayerUIProgressChangeEvent(episode, position, duration);
    }
}
