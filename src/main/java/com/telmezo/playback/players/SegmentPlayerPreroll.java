/*
 * Plays a segment from its HTTP URL and carries the episode it belongs to, which subclasses such
 * as the episode player use when they publish events.
 */
package com.telmezo.playback.players;

import android.content.Context;

import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;

/**
 * Plays an episode's preroll segment.
 */
public class SegmentPlayerPreroll extends SegmentPlayer {

    private final Episode _episode;

    public SegmentPlayerPreroll(String name, Context context, AppConfig appConfig, Episode episode, AudioSegment segment) {
        super(name, context, appConfig, segment);
        _episode = episode;
    }

    public Episode getEpisode() {
        return _episode;
    }

    @Override
    protected String _getMediaUrl() {
        return getSegment().getHttpUrl();
    }

    /**
     * The media's own duration once known, else the segment's.
     */
    @Override
    protected long _getDuration() {
        // With no player yet, 0 is used, so the segment's duration is returned; e.g. a player
        // reporting 0 and a segment of 60000 gives 60000.
        long duration = getPlayer() != null ? getPlayer().getDuration() : 0;
        return duration > 0 ? duration : getSegment().getDuration();
    }
}
