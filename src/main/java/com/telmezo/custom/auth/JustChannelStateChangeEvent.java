/*
 * Rx filter that passes only the auth state events whose channel is the one given at construction,
 * compared by identity.
 */
package com.telmezo.custom.auth;

import com.telmezo.data.events.AuthStateChangeEvent;

import io.reactivex.functions.Predicate;

public class JustChannelStateChangeEvent implements Predicate<AuthStateChangeEvent> {
    private final AuthStateChangeEvent.Channel _channel;

    public JustChannelStateChangeEvent(AuthStateChangeEvent.Channel channel) {
        _channel = channel;
    }

    @Override
    public boolean test(AuthStateChangeEvent event) throws Exception {
        return event.getChannel() == _channel;
    }
}
