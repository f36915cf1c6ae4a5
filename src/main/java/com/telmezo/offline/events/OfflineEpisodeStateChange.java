/*
 * Event value pairing an episode with whether it was added, updated or removed. Equality compares
 * the state by identity and the episode through ObjectUtil.safeEquals.
 */
package com.telmezo.offline.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

public class OfflineEpisodeStateChange {
    private Episode _episode;
    private State _state;

    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }

    public Episode getEpisode() {
        return _episode;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OfflineEpisodeStateChange &&
                _state == ((OfflineEpisodeStateChange) obj)._state &&
                ObjectUtil.safeEquals(_episode, ((OfflineEpisodeStateChange) obj)._episode);
    }
}
