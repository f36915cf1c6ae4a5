/*
 * Holds application settings as mutable strings filled through chained setters. Each setter
 * returns the receiver cast to the caller's chosen subtype, so a subclass's chain keeps its type.
 * Secret getters pass the stored value through a StringUtil helper before returning it. The user
 * agent is built once by the subclass's _createDefaultUserAgent and then cached. Several setters
 * for crash reporting and third-party services store nothing here, so a subclass must override
 * them to keep those values. Subclasses also supply the referrer.
 */
package com.telmezo.data.config;

import com.telmezo.data.util.StringUtil;

public abstract class AppConfig {

    private String _apiAppId;
    private String _apiAppSecret;
    private String _apiBaseUrl;
    private String _wwwBaseUrl;
    private String _adsBaseUrl;
    private String _pusherAppKey;
    private String _userAgent;
    /**
     * Holds the value given to setAppPackageName and returned by getAppPackageName.
     */
    private String _storeAppId;
    private String _appRelaseDate;
    private String _appVersion;
    private String _appBuildNumber;
    private String _appCodename;
    private String _deviceType;
    private String _twitterConsumerKey;
    private String _twitterConsumerSecret;

    /**
     * Calls the no-argument constructor and then each setter in turn. The crash reporting,
     * Facebook, Google and Firebase arguments have effect only if the subclass overrides those
     * setters.
     */
    @Deprecated
    public AppConfig(
            String appPackageName,
            String appCodename,
            String appVersion,
            String appBuildNumber,
            String appReleaseDate,
            String apiAppId,
            String apiAppSecret,
            String apiBaseUrl,
            String wwwBaseUrl,
            String adsBaseUrl,
            String pusherAppKey,
            boolean crashReportingEnabled,
            String facebookAppId,
            boolean facebookEventsEnabled,
            String googleClientId,
            String twitterConsumerKey,
            String twitterConsumerSecret,
            String googleAnalyticsId,
            boolean googleAnalyticsEnabled,
            String deviceType,
            boolean firebaseEventsEnabled
    ) {
        this();

        this.setAppPackageName(appPackageName);
        this.setAppCodename(appCodename);
        this.setAppVersion(appVersion);
        this.setAppBuildNumber(appBuildNumber);
        this.setAppRelaseDate(appReleaseDate);
        this.setApiAppId(apiAppId);
        this.setApiAppSecret(apiAppSecret);
        this.setApiBaseUrl(apiBaseUrl);
        this.setWwwBaseUrl(wwwBaseUrl);
        this.setAdsBaseUrl(adsBaseUrl);
        this.setPusherAppKey(pusherAppKey);
        this.setCrashReportingEnabled(crashReportingEnabled);
        this.setFacebookAppId(facebookAppId);
        this.setFacebookEventsEnabled(facebookEventsEnabled);
        this.setGoogleClientId(googleClientId);
        // Key and secret are always set together by one call.
        this.setTwitterConsumer(twitterConsumerKey, twitterConsumerSecret);
        this.setGoogleAnalytics(googleAnalyticsId, googleAnalyticsEnabled);
        this.setDeviceType(deviceType);
        this.setFirebaseEventsEnabled(firebaseEventsEnabled);
    }

    public AppConfig() {}

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setAppPackageName(String appPackageName) {
        this._storeAppId = appPackageName;
        return (T)this;
    }

    public String getAppPackageName() {
        return this._storeAppId;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setApiAppId(String apiAppId) {
        this._apiAppId = apiAppId;
        return (T)this;
    }

    public String getApiAppId() {
        return this._apiAppId;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setApiAppSecret(String apiAppSecret) {
        this._apiAppSecret = apiAppSecret;
        return (T)this;
    }

    public String getApiAppSecret() {
        // Callers get the StringUtil-transformed value, not the string passed to setApiAppSecret.
        return StringUtil.deobfuscate(this._apiAppSecret);
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setAppCodename(String appCodename) {
        this._appCodename = appCodename;
        return (T)this;
    }

    public String getAppCodename() {
        return this._appCodename;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setAppVersion(String appVersion) {
        this._appVersion = appVersion;
        return (T)this;
    }

    public String getAppVersion() {
        return this._appVersion;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setAppBuildNumber(String appBuildNumber) {
        this._appBuildNumber = appBuildNumber;
        return (T)this;
    }

    public String getAppBuildNumber() {
        return this._appBuildNumber;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setAppRelaseDate(String appRelaseDate) {
        this._appRelaseDate = appRelaseDate;
        return (T)this;
    }

    public String getAppReleaseDate() {
        return this._appRelaseDate;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setApiBaseUrl(String apiBaseUrl) {
        this._apiBaseUrl = apiBaseUrl;
        return (T)this;
    }

    public String getApiBaseUrl() {
        return this._apiBaseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setAdsBaseUrl(String adsBaseUrl) {
        this._adsBaseUrl = adsBaseUrl;
        return (T)this;
    }

    public String getAdsBaseUrl() {
        return this._adsBaseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setWwwBaseUrl(String wwwBaseUrl) {
        this._wwwBaseUrl = wwwBaseUrl;
        return (T)this;
    }

    public String getWwwBaseUrl() {
        return this._wwwBaseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setPusherAppKey(String pusherAppKey) {
        this._pusherAppKey = pusherAppKey;
        return (T)this;
    }

    public String getPusherAppKey() {
        return this._pusherAppKey;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setTwitterConsumer(String consumerKey, String consumerSecret) {
        this._twitterConsumerKey = consumerKey;
        this._twitterConsumerSecret = consumerSecret;
        return (T)this;
    }

    public String getTwitterConsumerKey() {
        return this._twitterConsumerKey;
    }

    public String getTwitterConsumerSecret() {
        // As with the API secret, the stored value goes through StringUtil on every read.
        return StringUtil.deobfuscate(this._twitterConsumerSecret);
    }

    public String getUserAgent() {

        // Create the user agent
        if(this._userAgent == null) {
            // Built only on the first call. Later calls return the cached string even if the
            // inputs _createDefaultUserAgent reads have changed.
            this._userAgent = this._createDefaultUserAgent();
        }

        // Return the user agent
        return this._userAgent;
    }

    /*
     * Setters with mock default implementations (override if needed)
     */
    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setCrashReportingEnabled(boolean enabled) {
        // Default discards the flag; subclasses override this to act on it.
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setFacebookAppId(String facebookAppId) {
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setFacebookEventsEnabled(boolean enabled) {
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setGoogleClientId(String clientId) {
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setGoogleAnalytics(String propertyId, boolean logEnabled) {
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setDeviceType(String deviceType) {
        // Unlike its neighbouring defaults, this setter does store its value.
        this._deviceType = deviceType;
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AppConfig> T setFirebaseEventsEnabled(boolean enabled) {
        return (T)this;
    }

    /*
     * Getters
     */
    public String getDeviceType() {
        return this._deviceType;
    }

    /**
     * Each subclass decides where the referrer comes from.
     */
    abstract public String getReferrer();

    /*
     * Miscellaneous
     */
    abstract protected String _createDefaultUserAgent();
}
