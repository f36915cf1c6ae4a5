/*
 * Passes each hook callback on to a fixed list of hooks, called in constructor order. With no
 * hooks both callbacks do nothing, and an exception from one hook skips the rest.
 */
package com.telmezo.data.http;

import java.util.Arrays;
import java.util.LinkedList;

import okhttp3.Request;

public class HttpRequestCompositeHook implements HttpRequestHook {
    LinkedList<HttpRequestHook> _hooks;

    public HttpRequestCompositeHook(HttpRequestHook... hooks){
        _hooks = new LinkedList<>(Arrays.asList(hooks));
    }

    @Override
    public void onPreExecute(Request.Builder builder) {
        for(HttpRequestHook hook : _hooks){
            hook.onPreExecute(builder);
        }
    }

    @Override
    public void onHttpError(HttpError error) {
        for(HttpRequestHook hook : _hooks){
            hook.onHttpError(error);
        }
    }
}
