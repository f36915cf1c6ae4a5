/*
 * Maps each distribution platform to an API identifier and a display name, marks some of them as
 * primary, and turns an API identifier back into its constant.
 */
package com.telmezo.data.models;

public enum DistributionPlatform {
    TELMEZO("TELMEZO", "Telmezo"),
    ITUNES("ITUNES", "Apple Podcasts"),
    SPOTIFY("SPOTIFY","Spotify"),
    IHR("IHR", "iHeartRadio"),
    GOOGLE("GOOGLE-PODCASTS","Google Podcasts"),
    CASTBOX("CASTBOX","Castbox"),
    DEEZER("DEEZER","Deezer"),
    PODCAST_ADDICT("PODCAST-ADDICT","Podcast Addict"),
    PODCHASER("PODCHASER", "Podchaser"),
    JIO_SAAVN("JIO-SAAVN", "JioSaavn"),
    AMAZON("AMAZON", "Amazon Music / Audible"),
    ;

    /**
     * This identifier is what fromApiName matches against; for GOOGLE, PODCAST_ADDICT and
     * JIO_SAAVN it differs from the constant name.
     */
    private final String _apiName;
    private final String _publicName;

    DistributionPlatform(String apiName, String publicName) {
        _apiName = apiName;
        _publicName = publicName;
    }

    public String apiName() {
        return _apiName;
    }

    public String publicName() {
        return _publicName;
    }

    /**
     * Any constant not listed here falls through to default and is not primary.
     */
    public boolean isPrimary() {
        switch (this) {
            case TELMEZO:
            case ITUNES:
            case SPOTIFY:
            case IHR:
            case GOOGLE:
            case AMAZON:
                return true;
            default:
                return false;
        }
    }

    /**
     * Matching ignores case, so "google-podcasts" finds GOOGLE but "GOOGLE" finds nothing; null or
     * unknown input throws IllegalArgumentException.
     */
    public static DistributionPlatform fromApiName(String apiName) {
        for (DistributionPlatform platform : DistributionPlatform.values()) {
            if (platform.apiName().equalsIgnoreCase(apiName)) {
                return platform;
            }
        }
        throw new IllegalArgumentException("Unknown DistributionPlatform value: " + apiName);
    }
}
