/*
 * Works out the app's state from registered sources: FOREGROUND if any foreground source reports
 * active, otherwise BACKGROUND if any background source does, otherwise INACTIVE. Sources call
 * updateState through their attached reference whenever they change. Each real change is published
 * on the bus's APP_STATE_CHANGE queue with both the new and the previous state.
 */
package com.telmezo.data.appstate;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppStateManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(AppStateManager.class);
    
    public enum State {
        FOREGROUND,
        BACKGROUND,
        INACTIVE
    }
    
    /**
     * Event bus
     */
    private final EventBus _bus;

    /**
     * Application state
     */
    private State _state;
    
    /**
     * Registered sources
     */
    private final LinkedList<AppStateSource> _foregroundSources;
    private final LinkedList<AppStateSource> _backgroundSources;
    
    public AppStateManager(EventBus bus) {
        _bus = bus;
        _foregroundSources = new LinkedList<AppStateSource>();
        _backgroundSources = new LinkedList<AppStateSource>();
        // Starts inactive, so the first updateState that finds an active source publishes a change
        // away from INACTIVE.
        _state = State.INACTIVE;
    }
    
    public boolean isAppActive() {
        return getState() != State.INACTIVE;
    }
    
    public State getState() {
        return _state;
    }
    
    /**
     * Foreground sources take precedence: one active foreground source together with one active
     * background source gives FOREGROUND.
     */
    public void updateState() {
        if(_hasActiveSource(_foregroundSources)) {
            _setState(State.FOREGROUND);
        } else if(_hasActiveSource(_backgroundSources)) {
            _setState(State.BACKGROUND);
        } else {
            _setState(State.INACTIVE);
        }
    }
    
    /**
     * Publishes only on transitions, so repeated updateState calls that land on the same state
     * produce no event.
     */
    private void _setState(State state) {
        // Avoid firing the event if the state is not changed
        if(_state == state) {
            return;
        }
        
        LOGGER.info("state changed to " + state);
        
        // Store the previous state 
        State previousState = _state;
        
        // Set the new state
        _state = state;
        
        // Publish the event
        _bus.publish(EventQueues.APP_STATE_CHANGE, AppStateChangeEvent.changed(state, previousState));
    }

    public void addForegroundSource(AppStateSource source) {
        _foregroundSources.add(source);
        
        // onAttached runs before updateState, so the source holds its manager reference and has
        // run its setup hook before it is first polled.
        source.onAttached(this);
        
        updateState();
    }
    
    public void addBackgroundSource(AppStateSource source) {
        _backgroundSources.add(source);
        
        source.onAttached(this);
        
        updateState();
    }
    
    /**
     * Stops at the first active source; an empty list counts as having none.
     */
    private boolean _hasActiveSource(List<AppStateSource> sources) {
        for(AppStateSource source : sources) {
            if(source.isSourceActive()) {
                return true;
            }
        }
        
        return false;
    }
}
