package com.telmezo.custom.data.events;

import com.telmezo.custom.models.UserApplicationData;

/**
 * Bus event carrying freshly set user application data, whether loaded from the cache or the API.
 */
public class UserApplicationDataUpdatedEvent {

    /** Data */
    private final UserApplicationData _data;

    /**
     * Create Event
     */
    public UserApplicationDataUpdatedEvent(UserApplicationData data) {
        _data = data;
    }

    /**
     * Returns the user app data
     *
     * @return UserApplicationData Data
     */
    public UserApplicationData getData() {
        return _data;
    }

    /**
     * Create Event
     */
    public static UserApplicationDataUpdatedEvent create(UserApplicationData data) {
        // Static factory; the data is stored as given, without copying.
        return new UserApplicationDataUpdatedEvent(data);
    }
}
