/*
 * Turns route names into full URLs by appending a fixed path to the base URL and adding params
 * with UrlUtil. For example, "config" becomes the base URL plus "/v3/config" with its query. Any
 * unknown name gives null.
 */
package com.telmezo.ads;

import com.telmezo.data.http.HttpRouting;
import com.telmezo.data.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class AdsRouting implements HttpRouting
{
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("config", "/v3/config");
        ROUTES.put("audio_ad", "/v3/ads/listen");
    }

    private final String _baseUrl;

    public AdsRouting(String baseUrl) {
        _baseUrl = baseUrl;
    }

    @Override
    public String route(String name, Map<String, String> params) {
        return ROUTES.containsKey(name) ?
            UrlUtil.buildUrl(_baseUrl + ROUTES.get(name), params)
        :   null;
    }
}
