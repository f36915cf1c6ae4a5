/*
 * Stores two values in shared preferences. One is the user application data, kept as a JSON string
 * and encoded and decoded by UserApplicationDataJsonParser; the other is the time of the last
 * sync, kept as a long. Writes use apply, which saves to disk asynchronously while reads see the
 * new value at once.
 */
package com.telmezo.custom.preferences;

import android.content.SharedPreferences;

import com.telmezo.custom.models.UserApplicationData;
import com.telmezo.custom.parsers.UserApplicationDataJsonParser;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Preferences of the custom app: the cached application data and the time of its last sync.
 */
public class CustomAppPreferencesManager extends PreferencesManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomAppPreferencesManager.class);

    public CustomAppPreferencesManager(EventBus bus, SharedPreferences preferences) {
        super(bus, preferences);
    }

    public UserApplicationData getUserApplicationData() {
        // A missing key gives null, so before any save this method returns null.
        String prefData = _preferences.getString("spUserApplicationData", null);

        if (prefData == null) {
            return null;
        }

        try {
            return UserApplicationDataJsonParser.DECODER.decode(new JSONObject(prefData));
        } catch (JSONException e) {
            // Remove the corrupted preference
            _preferences.edit().remove("spUserApplicationData").apply();
            // Once the entry is removed, the next call returns null without trying to parse again.
            return null;
        }
    }

    public void setUserApplicationData(UserApplicationData data) {
        try {
            JSONObject json = UserApplicationDataJsonParser.ENCODER.encode(data);

            // A null encoding stores nothing and keeps any earlier value.
            if (json != null) {
                _preferences.edit().putString("spUserApplicationData", json.toString()).apply();
            }
        } catch (JSONException e) {
            // The error is logged, not thrown, and the stored value stays as it was.
            LOGGER.error("Unable to save user application data. Message: " + e.getMessage());
        }
    }

    public long getLastSyncCustomAppData() {
        // Returns 0 when no sync has been recorded.
        return _preferences.getLong("spLastSyncCustomAppData", 0L);
    }

    public void setLastSyncCustomAppData(long timestamp) {
        _preferences.edit().putLong("spLastSyncCustomAppData", timestamp).apply();
    }
}
