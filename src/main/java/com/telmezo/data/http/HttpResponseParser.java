/*
 * Turns response headers and body text into the emitted value.
 */
package com.telmezo.data.http;

import okhttp3.Headers;

public interface HttpResponseParser<T> {
    public T parse(Headers headers, String body) throws Exception;
}
