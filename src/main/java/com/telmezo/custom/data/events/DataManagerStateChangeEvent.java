package com.telmezo.custom.data.events;

import com.telmezo.custom.data.DataManager;

/**
 * Bus event carrying DataManager's new state, published only when the state actually changes.
 */
public class DataManagerStateChangeEvent {

    /** State */
    private final DataManager.State _state;

    /**
     * Create Event
     */
    public DataManagerStateChangeEvent(DataManager.State state) {
        _state = state;
    }

    /**
     * Returns the data manager state
     *
     * @return DataManager.State State
     */
    public DataManager.State getState() {
        return _state;
    }

    /**
     * Create Event
     *
     * @param state New state
     */
    public static DataManagerStateChangeEvent create(DataManager.State state) {
        // Static factory matching the other bus events; same as calling the constructor.
        return new DataManagerStateChangeEvent(state);
    }
}
