/*
 * Describes one step in sending an episode message: the message, a state of SENDING, SEND_SUCCESS
 * or SEND_FAILURE, and an optional error. Events are built through the static helpers. Only
 * sendFailure stores an error, which isUnauthorizedError inspects.
 */
package com.telmezo.chat.events;

import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.util.ObjectUtil;

public class EpisodeMessageSendStateChangeEvent {
    public enum State {
        SENDING,
        SEND_SUCCESS,
        SEND_FAILURE
    }

    private final EpisodeMessage _message;
    private final State _state;
    private final Throwable _error;

    public EpisodeMessageSendStateChangeEvent(EpisodeMessage message, State state, Throwable error) {
        this._message = message;
        this._state = state;
        this._error = error;
    }

    public EpisodeMessage getMessage() {
        return _message;
    }

    public State getState() {
        return _state;
    }

    /**
     * Returns true only when the stored error is an HttpError that reports itself unauthorized.
     * The helpers for SENDING and SEND_SUCCESS store a null error, so those events always return
     * false here.
     */
    public boolean isUnauthorizedError() {
        return _error instanceof HttpError && ((HttpError)_error).isUnauthorizedError();
    }

    /**
     * The error is left out of equality. Two failures for the same message with different errors
     * therefore compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EpisodeMessageSendStateChangeEvent)) {
            return false;
        } else {
            final State state = _state;
            final EpisodeMessageSendStateChangeEvent other = (EpisodeMessageSendStateChangeEvent)obj;
            return ObjectUtil.safeEquals(state, other._state) && ObjectUtil.safeEquals(_message, other._message);
        }
    }

    /* Builders */

    public static EpisodeMessageSendStateChangeEvent sending(EpisodeMessage message) {
        return new EpisodeMessageSendStateChangeEvent(message, State.SENDING, null);
    }

    public static EpisodeMessageSendStateChangeEvent sent(EpisodeMessage event) {
        return new EpisodeMessageSendStateChangeEvent(event, State.SEND_SUCCESS, null);
    }

    public static EpisodeMessageSendStateChangeEvent sendFailure(EpisodeMessage event, Throwable error) {
        return new EpisodeMessageSendStateChangeEvent(event, State.SEND_FAILURE, error);
    }

}
