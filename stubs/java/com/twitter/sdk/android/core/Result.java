/*
 * Stand-in for the Twitter Kit SDK (not served by any registry): only the members the app calls.
 * It signs nobody in by itself; see identity/TwitterAuthClient.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
