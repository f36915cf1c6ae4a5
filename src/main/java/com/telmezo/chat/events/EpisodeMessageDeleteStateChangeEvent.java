/*
 * Describes one step in deleting an episode message: the message paired with DELETING,
 * DELETE_SUCCESS or DELETE_FAILURE. Events are built through the three static helpers.
 */
package com.telmezo.chat.events;

import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.util.ObjectUtil;

public class EpisodeMessageDeleteStateChangeEvent {
    public enum State {
        DELETING,
        DELETE_SUCCESS,
        DELETE_FAILURE
    }

    private final EpisodeMessage _message;
    private final State _state;

    public EpisodeMessageDeleteStateChangeEvent(EpisodeMessage message, State state) {
        this._message = message;
        this._state = state;
    }

    public EpisodeMessage getMessage() {
        return _message;
    }

    public State getState() {
        return _state;
    }

    /**
     * Equality compares both state and message with ObjectUtil.safeEquals. An object of any other
     * class, including null, is unequal because instanceof is false for null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EpisodeMessageDeleteStateChangeEvent)) {
            return false;
        } else {
            final State state = _state;
            final EpisodeMessageDeleteStateChangeEvent other = (EpisodeMessageDeleteStateChangeEvent)obj;
            return ObjectUtil.safeEquals(state, other._state) && ObjectUtil.safeEquals(_message, other._message);
        }
    }

    /* Builders */

    public static EpisodeMessageDeleteStateChangeEvent deleting(EpisodeMessage message) {
        return new EpisodeMessageDeleteStateChangeEvent(message, State.DELETING);
    }

    /**
     * Both this helper and deleteFailure take the message under the parameter name event.
     */
    public static EpisodeMessageDeleteStateChangeEvent deleted(EpisodeMessage event) {
        return new EpisodeMessageDeleteStateChangeEvent(event, State.DELETE_SUCCESS);
    }

    public static EpisodeMessageDeleteStateChangeEvent deleteFailure(EpisodeMessage event) {
        return new EpisodeMessageDeleteStateChangeEvent(event, State.DELETE_FAILURE);
    }

}
