/*
 * Turns player state changes into listening sessions. The first entry into PLAYING records a start
 * time and publishes a start event with the current position. The next PAUSED, ENDED, IDLE or
 * ERROR publishes a stop event spanning that start to now. The start time field marks an open
 * session, so a repeated PLAYING change does not open a second one.
 */
package com.telmezo.playback.players;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;

import java.util.Date;

/**
 * Plays an episode's own audio segment and publishes each listening session on
 * PLAYBACK_EPISODE_EVENT: START when it starts playing, STOP when it pauses, ends or is released.
 */
public class SegmentPlayerEpisode extends SegmentPlayerPreroll {

    private final EventBus _bus;
    private Date _sessionStart;

    public SegmentPlayerEpisode(String name, Context context, EventBus bus, AppConfig appConfig, Episode episode, AudioSegment segment) {
        super(name, context, appConfig, episode, segment);
        _bus = bus;
    }

    @Override
    protected void _onPostStateChange(State prev, State next) {
        super._onPostStateChange(prev, next);

        if (next == State.PLAYING && _sessionStart == null) {
            _sessionStart = new Date();
            _bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, PlaybackEpisodeEvent.start(getEpisode(), _sessionStart, getPosition(), false));

        } else if (_sessionStart != null && (next == State.PAUSED || next == State.ENDED || next == State.IDLE || next == State.ERROR)) {
            Date start = _sessionStart;
            _sessionStart = null;
            // The field is cleared before publishing, so the session is closed first; the
            // completed flag is true only when the session ended by reaching ENDED.
            _bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, PlaybackEpisodeEvent.stop(getEpisode(), start, new Date(), getPosition(), next == State.ENDED, false));
        }
    }
}
