/*
 * Describes one step in reporting an episode message: the message paired with REPORTING,
 * REPORT_SUCCESS or REPORT_FAILURE. Events are built through the three static helpers.
 */
package com.telmezo.chat.events;

import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.util.ObjectUtil;

public class EpisodeMessageReportStateChangeEvent {
    public enum State {
        REPORTING,
        REPORT_SUCCESS,
        REPORT_FAILURE
    }

    private final EpisodeMessage _message;
    private final State _state;

    public EpisodeMessageReportStateChangeEvent(EpisodeMessage message, State state) {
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
        if (!(obj instanceof EpisodeMessageReportStateChangeEvent)) {
            return false;
        } else {
            final State state = _state;
            final EpisodeMessageReportStateChangeEvent other = (EpisodeMessageReportStateChangeEvent)obj;
            return ObjectUtil.safeEquals(state, other._state) && ObjectUtil.safeEquals(_message, other._message);
        }
    }

    /* Builders */

    public static EpisodeMessageReportStateChangeEvent reporting(EpisodeMessage message) {
        return new EpisodeMessageReportStateChangeEvent(message, State.REPORTING);
    }

    /**
     * Both this helper and reportFailure take the message under the parameter name event.
     */
    public static EpisodeMessageReportStateChangeEvent reported(EpisodeMessage event) {
        return new EpisodeMessageReportStateChangeEvent(event, State.REPORT_SUCCESS);
    }

    public static EpisodeMessageReportStateChangeEvent reportFailure(EpisodeMessage event) {
        return new EpisodeMessageReportStateChangeEvent(event, State.REPORT_FAILURE);
    }

}
