/*
 * Callbacks to adjust requests before sending and observe mapped errors.
 */
package com.telmezo.data.http;

import okhttp3.Request;

public interface HttpRequestHook {
    public void onPreExecute(Request.Builder builder);
    public void onHttpError(HttpError error);
}
