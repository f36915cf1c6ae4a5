/*
 * Stand-in for the Twitter Kit SDK (not served by any registry): only the members the app calls.
 * It signs nobody in by itself; see identity/TwitterAuthClient.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public final Context context;
    public final TwitterAuthConfig authConfig;
    public final Logger logger;
    public final boolean debug;

    private TwitterConfig(Builder builder) {
        context = builder._context;
        authConfig = builder._authConfig;
        logger = builder._logger;
        debug = builder._debug;
    }

    public static class Builder {
        private final Context _context;
        private TwitterAuthConfig _authConfig;
        private Logger _logger;
        private boolean _debug;

        public Builder(Context context) {
            _context = context.getApplicationContext();
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            _authConfig = authConfig;
            return this;
        }

        public Builder logger(Logger logger) {
            _logger = logger;
            return this;
        }

        public Builder debug(boolean debug) {
            _debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
