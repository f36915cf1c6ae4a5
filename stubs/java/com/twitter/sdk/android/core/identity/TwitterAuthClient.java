/*
 * Stand-in for the Twitter Kit SDK (not served by any registry): only the members the app calls.
 * It signs nobody in by itself; see identity/TwitterAuthClient.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs nobody in by itself: authorize() reports failure, unless a test has handed it the session to
 * return through its own call of giveSession().
 */
public class TwitterAuthClient {
    private static TwitterSession _nextSession;

    /**
     * The session the next authorize() returns; for tests only.
     */
    public static void giveSession(TwitterSession session) {
        _nextSession = session;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = _nextSession;
        _nextSession = null;

        if (session == null) {
            callback.failure(new TwitterException("Authorization failed: no Twitter sign-in is available"));
        } else {
            callback.success(new Result<>(session));
        }
    }

    /**
     * Empty here; Twitter Kit's own client uses this result to finish a pending authorize().
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
