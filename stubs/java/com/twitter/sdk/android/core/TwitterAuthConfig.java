/*
 * Stand-in for the Twitter Kit SDK (not served by any registry): only the members the app calls.
 * It signs nobody in by itself; see identity/TwitterAuthClient.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String _consumerKey;
    private final String _consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        _consumerKey = consumerKey;
        _consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return _consumerKey;
    }

    public String getConsumerSecret() {
        return _consumerSecret;
    }
}
