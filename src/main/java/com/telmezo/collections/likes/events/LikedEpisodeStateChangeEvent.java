/*
 * Carries a list of episodes together with whether they were added to or removed from likes. The
 * added and removed factories wrap one episode in a singleton list. Two events are equal when
 * their episode lists match through ObjectUtil.safeEquals and their states are the same.
 */
package com.telmezo.collections.likes.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class LikedEpisodeStateChangeEvent {
    public enum State { ADDED, REMOVED }

    private final List<Episode> _episodes;
    private final State _state;


    public LikedEpisodeStateChangeEvent(List<Episode> episodes, State state) {
        _episodes = episodes;
        _state = state;
    }

    public List<Episode> getEpisodes() {
        return _episodes;
    }

    public State getState() {
        return _state;
    }

    @Override
    public boolean equals(Object object) {
        // A null or any other type fails the instanceof test; matching events go to the typed
        // overload.
        return object instanceof LikedEpisodeStateChangeEvent && equals((LikedEpisodeStateChangeEvent)object);
    }

    public boolean equals(LikedEpisodeStateChangeEvent other) {
        if (other == null) return false;
        return ObjectUtil.safeEquals(_episodes, other._episodes) &&
               getState() == other.getState();
    }

    public static LikedEpisodeStateChangeEvent added(Episode episode) {
        // Collections.singletonList cannot be modified, so getEpisodes on events from these
        // factories returns a fixed one-item list.
        return new LikedEpisodeStateChangeEvent(Collections.singletonList(episode), State.ADDED);
    }

    public static LikedEpisodeStateChangeEvent removed(Episode episode) {
        return new LikedEpisodeStateChangeEvent(Collections.singletonList(episode), State.REMOVED);
    }
}
