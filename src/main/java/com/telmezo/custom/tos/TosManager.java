/*
 * Decides whether the logged user should be sent to accept the latest terms, and makes sure that
 * prompt is given only once per pending state. The constructor subscribes to auth and logged-user
 * bus queues on the main thread. Both queues reset the pending flag that
 * shouldPromptAcceptLatestTos sets.
 */
package com.telmezo.custom.tos;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

public class TosManager {
    private final UserManager _userManager;
    /**
     * True once a prompt has been reported, until an AUTH_SUCCESS or any logged-user update clears
     * it.
     */
    private boolean _acceptPending;

    public TosManager(EventBus bus, UserManager userManager) {
        _userManager = userManager;

        // Listen to auth changes to reset the state
        bus
            .queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<AuthStateChangeEvent>(){
                @Override
                protected void _accept(AuthStateChangeEvent event) {
                    switch (event.getState()) {
                        case AUTH_SUCCESS:
                            // Only a successful login resets the flag; other auth states leave it
                            // unchanged.
                            _acceptPending = false;
                            break;
                    }
                }
            });

        // Listen to logged user updates to reset the state
        bus
            .queue(EventQueues.LOGGED_USER_UPDATE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<LoggedUserUpdatedEvent>() {
                @Override
                protected void _accept(LoggedUserUpdatedEvent event) {
                    // Any user update clears the flag, so the next check reads the refreshed user.
                    _acceptPending = false;
                }
            });
    }

    /**
     * With a logged user who must accept, the first call sets the flag and returns true. Later
     * calls return false until a reset. With no logged user, or nothing to accept, it returns
     * false and leaves the flag clear.
     */
    public boolean shouldPromptAcceptLatestTos() {
        // Skip checking again, if already pending
        if (_acceptPending) {
            return false;
        }

        // Check if I should accept the latest TOS
        if (_userManager.isUserLogged() && _userManager.getLoggedUser().shouldAcceptLatestTos()) {
            _acceptPending = true;
        }

        return _acceptPending;
    }
}
