/*
 * Maps a non-URL route name and its parameters to a URL.
 */
package com.telmezo.data.http;

import java.util.Map;

public interface HttpRouting {
    public String route(String route, Map<String, String> params);
}
