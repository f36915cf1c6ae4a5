/*
 * Describes one batch change to played episodes, pairing a list of episodes with whether they were
 * added, updated or removed, for publishing on the event bus.
 */
package com.telmezo.collections.history.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class PlayedEpisodeStateChangeEvent {

    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }

    /**
     * Stored as passed in; the single-episode factories supply an immutable singleton list.
     */
    private final List<Episode> _episodes;
    private final State _state;

    public PlayedEpisodeStateChangeEvent(List<Episode> episodes, State state) {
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
    public boolean equals(Object obj)
    {
        // The null check is already covered by instanceof, which is false for null.
        if ((obj == null) || !(obj instanceof PlayedEpisodeStateChangeEvent))
            return false;

        return equals((PlayedEpisodeStateChangeEvent) obj);
    }

    public boolean equals(PlayedEpisodeStateChangeEvent event)
    {
        if (event == null) return false;

        // Episodes are compared through ObjectUtil.safeEquals, and states by identity, which works
        // because State is an enum.
        return (
                ObjectUtil.safeEquals(_episodes, event._episodes) &&
                        getState() == event.getState()
        );
    }

    public static PlayedEpisodeStateChangeEvent added(Episode episode) {
        return new PlayedEpisodeStateChangeEvent(Collections.singletonList(episode), State.ADDED);
    }

    public static PlayedEpisodeStateChangeEvent added(List<Episode> episodes) {
        return new PlayedEpisodeStateChangeEvent(episodes, State.ADDED);
    }

    public static PlayedEpisodeStateChangeEvent updated(Episode episode) {
        return new PlayedEpisodeStateChangeEvent(Collections.singletonList(episode), State.UPDATED);
    }

    public static PlayedEpisodeStateChangeEvent updated(List<Episode> episodes) {
        return new PlayedEpisodeStateChangeEvent(episodes, State.UPDATED);
    }

    /**
     * Removal has only a list form; callers with a single episode must wrap it themselves.
     */
    public static PlayedEpisodeStateChangeEvent removed(List<Episode> episodes) {
        return new PlayedEpisodeStateChangeEvent(episodes, State.REMOVED);
    }

}
