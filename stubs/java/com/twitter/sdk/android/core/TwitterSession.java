/*
 * Stand-in for the Twitter Kit SDK (not served by any registry): only the members the app calls.
 * It signs nobody in by itself; see identity/TwitterAuthClient.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken _authToken;
    private final String _userName;

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        _authToken = authToken;
        _userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return _authToken;
    }

    public String getUserName() {
        return _userName;
    }
}
