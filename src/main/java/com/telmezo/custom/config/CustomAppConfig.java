/*
 * Builds the app's configuration from resources once, at construction. Five values stay in this
 * class's own final fields. The rest, together with the package name and a device type chosen from
 * the environment, go into the AppConfig base through its setters. The getters only return stored
 * values, and the user agent is assembled on demand from the base class's fields.
 */
package com.telmezo.custom.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.config.AppEnvironment;

/**
 * Configuration of this custom app, read from the settings resource (res/values/settings.xml).
 */
public class CustomAppConfig extends AppConfig {
    private final int _userAppId;
    private final String _radioPackageName;
    private final String _storeAppName;
    private final String _pusherHost;
    private final int _pusherPort;

    public CustomAppConfig(Context context, AppEnvironment environment) {
        Resources r = context.getResources();

        _userAppId = r.getInteger(R.integer.settings_user_app_id);
        _radioPackageName = r.getString(R.string.settings_radio_package_name);
        _storeAppName = r.getString(R.string.app_name);
        _pusherHost = r.getString(R.string.settings_pusher_host);
        _pusherPort = r.getInteger(R.integer.settings_pusher_port);

        // Taken from the Context rather than from a resource, so it is the package the app
        // actually runs under.
        this.setAppPackageName(context.getPackageName());
        this.setAppCodename(r.getString(R.string.settings_app_codename));
        this.setAppVersion(r.getString(R.string.settings_app_version));
        this.setAppBuildNumber(r.getString(R.string.settings_app_build_number));
        this.setAppRelaseDate(r.getString(R.string.settings_app_release_date));
        this.setApiBaseUrl(r.getString(R.string.settings_api_base_url));
        this.setAdsBaseUrl(r.getString(R.string.settings_ads_base_url));
        this.setWwwBaseUrl(r.getString(R.string.settings_www_base_url));
        this.setApiAppId(r.getString(R.string.settings_api_app_id));
        this.setApiAppSecret(r.getString(R.string.settings_api_app_secret));
        this.setPusherAppKey(r.getString(R.string.settings_pusher_app_key));
        this.setTwitterConsumer(r.getString(R.string.settings_twitter_consumer_key), r.getString(R.string.settings_twitter_consumer_secret));
        // PROD gives "android" and any other environment gives "android_beta". ApplicationModule
        // always supplies PROD.
        this.setDeviceType(environment == AppEnvironment.PROD ? "android" : "android_beta");
    }

    public int getUserAppId() {
        return _userAppId;
    }

    /**
     * Package of the Telmezo Radio app, which opens Telmezo links.
     */
    public String getRadioPackageName() {
        return _radioPackageName;
    }

    /**
     * Host and port of the Pusher service that RealtimeClient connects to.
     */
    public String getPusherHost() {
        return _pusherHost;
    }

    public int getPusherPort() {
        return _pusherPort;
    }

    public String getStoreAppName() {
        return _storeAppName;
    }

    @Override
    public String getReferrer() {
        // The referrer is the package name set in the constructor.
        return getAppPackageName();
    }

    @Override
    protected String _createDefaultUserAgent() {
        // For example, codename "app", version "2.0", package "a.b", build "7", Android 13 and
        // model "X" yield "app/2.0 (a.b; build 7; Android 13; X)".
        return getAppCodename() + "/" + getAppVersion() + " (" + getAppPackageName() + "; build " + getAppBuildNumber()
                + "; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
