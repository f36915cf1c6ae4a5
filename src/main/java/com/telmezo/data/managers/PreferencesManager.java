/*
 * Wraps one SharedPreferences instance as typed getters and setters, each bound to a fixed key and
 * default value, covering install identity, ad configuration, playback persistence, locale state
 * and play-sync time. Structured values are stored as strings: the ad config as JSON through
 * AdConfigJsonParser, and the last episode and container as Base64 text from SerializationUtil.
 * The readers of those string values delete their key when decoding fails, so one bad entry yields
 * null from then on instead of failing on every read. Most writes use apply, while the playback
 * and play-sync setters use commit. LocaleService reads getContentsCountry and getContentsLanguage
 * first, and records what it resolves through the matching "Last" setters.
 */
package com.telmezo.data.managers;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.AdConfig;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.AdConfigJsonParser;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.SerializationUtil;
import com.telmezo.data.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Silences the lint check that flags commit() calls; commit writes to disk on the calling thread
 * and returns only when the write is done.
 */
@SuppressLint("ApplySharedPref")
public class PreferencesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PreferencesManager.class);

    /**
     * Protected, so subclasses can read and write further keys in the same store.
     */
    protected final SharedPreferences _preferences;

    public PreferencesManager(EventBus bus, SharedPreferences preferences) {
        _preferences = preferences;
    }

    //---------------------------------------------------------------------------
    // Install
    //---------------------------------------------------------------------------

    public String getInstallUUID() {
        return _preferences.getString("installUUID", null);
    }

    /**
     * Both keys go through one editor, so the UUID and its refresh time change together;
     * refreshInstallUUIDIfNeeded reads this timestamp to decide when to rotate.
     */
    public void setInstallUUID(String uuid, long timestamp) {
        _preferences.edit()
                .putString("installUUID", uuid)
                .putLong("installUUIDLastRefresh", timestamp)
                .apply();
    }

    public void refreshInstallUUIDIfNeeded() {
        // The clock comes from the main-thread scheduler in milliseconds, the same unit as the
        // stored refresh time.
        long now = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
        // With no stored refresh time the default is 0, so the first call creates a UUID whenever
        // the clock reads past the window. The window is 30L * 86400 * 1000 = 2,592,000,000 ms.
        // The long literal keeps this product out of int range, whose maximum is 2,147,483,647.
        long lastRefreshAt = _preferences.getLong("installUUIDLastRefresh", 0);

        // Refresh after 30 days
        if (lastRefreshAt + (30L * 86400 * 1000) <= now) {
            // For example, a refresh stamped at 1,000 ms is renewed once now reaches 2,592,001,000
            // ms, and the new value is stamped with now.
            setInstallUUID(UUID.randomUUID().toString(), now);
        }
    }

    /**
     * Returns 0 when no install time has been stored.
     */
    public long getInstallTimestamp() {
        return _preferences.getLong("installTimestamp", 0);
    }

    public void setInstallTimestamp(long timestamp) {
        _preferences.edit().putLong("installTimestamp", timestamp).apply();
    }

    //---------------------------------------------------------------------------
    // Ads
    //---------------------------------------------------------------------------

    public AdConfig getAdConfig() {
        // Fetch & deserialize the JSON
        String prefData = _preferences.getString("spAdsConfig", null);
        JSONObject json = null;

        // A missing key means nothing was saved, so the method returns null without touching the
        // store.
        if (prefData == null) {
            return null;
        }

        // Any JSONException, whether from parsing the text or from decoding its fields, reaches
        // the catch. The catch removes the key, so later reads return null at the null check.
        try {
            json = new JSONObject(prefData);
            return AdConfigJsonParser.DECODER.decode(json);
        } catch (JSONException e) {
            // Remove the corrupted preference
            _preferences.edit().remove("spAdsConfig").apply();
            return null;
        }
    }

    public void setAdConfig(AdConfig adConfig) {
        try {
            JSONObject json = AdConfigJsonParser.ENCODER.encode(adConfig);

            // When the encoder returns null nothing is written, and the previously stored config
            // stays as it was.
            if (json != null) {
                _preferences.edit().putString("spAdsConfig", json.toString()).apply();
            }
        } catch (JSONException e) {
            // An encoding failure is only logged, and the stored value is left unchanged.
            LOGGER.error("Unable to save ad config. Message: " + e.getMessage());
        }
    }

    /**
     * Returns 0 when no check has been recorded.
     */
    public long getAdConfigLastCheck() {
        return _preferences.getLong("spAdsConfigLastCheck", 0L);
    }

    public void setAdConfigLastCheck(long timestamp) {
        _preferences.edit().putLong("spAdsConfigLastCheck", timestamp).apply();
    }

    public String getAdConfigLastCountry() {
        return _preferences.getString("spAdsConfigLastCountry", null);
    }

    public void setAdConfigLastCountry(String country) {
        _preferences.edit().putString("spAdsConfigLastCountry", country).apply();
    }

    public String getAdAdvertisingId() {
        return _preferences.getString("spAdsAdvertisingId", null);
    }

    public void setAdAdvertisingId(String id) {
        _preferences.edit().putString("spAdsAdvertisingId", id).apply();
    }

    //---------------------------------------------------------------------------
    // Playback
    //---------------------------------------------------------------------------

    public Episode getPlaybackLastEpisode() {
        // The cast sits inside the try, so a stored object of another type is caught just like a
        // decoding failure and clears the key.
        try {
            return (Episode) SerializationUtil.deserializeBase64(_preferences.getString("spPlaybackPersistencyEpisode", null));
        } catch (Exception e) {
            // Remove the corrupted preference
            _preferences.edit().remove("spPlaybackPersistencyEpisode").apply();
            return null;
        }
    }

    public void setPlaybackLastEpisode(Episode episode) {
        try {
            // commit stores the episode synchronously, before this method returns. If
            // serialization fails, the error is logged and nothing is saved.
            _preferences.edit().putString("spPlaybackPersistencyEpisode", SerializationUtil.serializeBase64(episode)).commit();
        } catch (Exception e) {
            LOGGER.error("Unable to save playback last episode. Message: " + e.getMessage());
        }
    }

    /**
     * Returns whatever object was serialized, with no type check; callers must cast it.
     */
    public Object getPlaybackLastContainer() {
        try {
            return SerializationUtil.deserializeBase64(_preferences.getString("spPlaybackPersistencyContainer", null));
        } catch (Exception e) {
            // Remove the corrupted preference
            _preferences.edit().remove("spPlaybackPersistencyContainer").apply();
            return null;
        }
    }

    public void setPlaybackLastContainer(Object container) {
        try {
            // Same synchronous write and log-only failure handling as setPlaybackLastEpisode.
            _preferences.edit().putString("spPlaybackPersistencyContainer", SerializationUtil.serializeBase64(container)).commit();
        } catch (Exception e) {
            LOGGER.error("Unable to save playback last container. Message: " + e.getMessage());
        }
    }

    public boolean isPlaybackContinuousEnabled() {
        // Continuous playback defaults to on when the key was never set.
        return _preferences.getBoolean("spPlaybackContinuous", true);
    }

    public float getPlaybackSpeed() {
        // The speed defaults to 1.0 when none has been stored.
        return _preferences.getFloat("spPlaybackSpeed", 1.0F);
    }

    //---------------------------------------------------------------------------
    // Locales
    //---------------------------------------------------------------------------

    public String getContentsCountry() {
        // Holds the explicit setting. When it is empty, LocaleService falls back to the network
        // country and then to the device locale.
        return _preferences.getString("spContentsCountry", null);
    }

    public String getContentsLastCountry() {
        return _preferences.getString("spContentsLastCountry", null);
    }

    /**
     * The country is compared with the stored value before any editor is opened, so an unchanged
     * country causes no write. After a removal, getContentsLastCountry returns its null default.
     */
    public void setContentsLastCountry(String country) {
        String prevCountry = _preferences.getString("spContentsLastCountry", null);

        // Skip if there's no change
        if (ObjectUtil.safeEquals(country, prevCountry)) {
            return;
        }

        // If empty, remove the preference
        if (StringUtil.isEmpty(country)) {
            _preferences.edit().remove("spContentsLastCountry").apply();
        } else {
            _preferences.edit().putString("spContentsLastCountry", country).apply();
        }
    }

    public String getDeviceLastCountry() {
        return _preferences.getString("spDeviceLastCountry", null);
    }

    /**
     * LocaleService passes its telephony result here. That result is null when there is no
     * TelephonyManager or the phone type is none or CDMA.
     */
    public void setDeviceLastCountry(String country) {
        String prevCountry = _preferences.getString("spDeviceLastCountry", null);

        // Skip if there's no change
        if (ObjectUtil.safeEquals(country, prevCountry)) {
            return;
        }

        // If empty, remove the preference
        if (StringUtil.isEmpty(country)) {
            _preferences.edit().remove("spDeviceLastCountry").apply();
        } else {
            _preferences.edit().putString("spDeviceLastCountry", country).apply();
        }
    }


    public String getDeviceLastCulture() {
        return _preferences.getString("spDeviceLastCulture", null);
    }

    /**
     * Stores the culture string LocaleService picks from its supported locales, such as "en_US"
     * from Locale.US.toString().
     */
    public void setDeviceLastCulture(String culture) {
        String prevCulture = _preferences.getString("spDeviceLastCulture", null);

        // Skip if there's no change
        if (ObjectUtil.safeEquals(culture, prevCulture)) {
            return;
        }

        // If empty, remove the preference
        if (StringUtil.isEmpty(culture)) {
            _preferences.edit().remove("spDeviceLastCulture").apply();
        } else {
            _preferences.edit().putString("spDeviceLastCulture", culture).apply();
        }
    }

    public String getContentsLanguage() {
        return _preferences.getString("spContentsLanguage", null);
    }

    public String getContentsLastLanguage() {
        return _preferences.getString("spContentsLastLanguage", null);
    }

    /**
     * Follows the same compare-then-write rule as the country setters; LocaleService stores a
     * language code here, such as "en".
     */
    public void setContentsLastLanguage(String language) {
        String prevLanguage = _preferences.getString("spContentsLastLanguage", null);

        // Skip if there's no change
        if (ObjectUtil.safeEquals(language, prevLanguage)) {
            return;
        }

        // If empty, remove the preference
        if (StringUtil.isEmpty(language)) {
            _preferences.edit().remove("spContentsLastLanguage").apply();
        } else {
            _preferences.edit().putString("spContentsLastLanguage", language).apply();
        }
    }

    //---------------------------------------------------------------------------
    // Plays
    //---------------------------------------------------------------------------

    public void setLastSyncPlayedEpisodes(long timestamp) {
        // commit makes the sync time durable before returning; the getter reads it back with 0 as
        // the never-synced default.
        _preferences.edit().putLong("spLastSyncPlays", timestamp).commit();
    }

    public long getLastSyncPlayedEpisodes() {
        return _preferences.getLong("spLastSyncPlays", 0L);
    }

}
