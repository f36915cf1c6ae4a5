/*
 * Stand-in for the Twitter Kit SDK (not served by any registry): only the members the app calls.
 * It signs nobody in by itself; see identity/TwitterAuthClient.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig _config;

    public static void initialize(TwitterConfig config) {
        _config = config;
    }
}
