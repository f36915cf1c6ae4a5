/*
 * One tracking call for an ad event: a URL fixed at construction plus an HTTP method that stays
 * null until set.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.ObjectUtil;

public class AudioAdEventTracking implements java.io.Serializable {
    private final String _url;
    private Method _method;

    public AudioAdEventTracking(String url) {
        _url = url;
    }

    public Method getMethod() {
        return _method;
    }

    public AudioAdEventTracking setMethod(Method method) {
        _method = method;
        return this;
    }

    public String getUrl() {
        return _url;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both URL and method match, so the same URL with GET and with POST counts
        // as two trackings.
        return (obj instanceof AudioAdEventTracking) && ObjectUtil.safeEquals(_url, ((AudioAdEventTracking)obj)._url) && _method == ((AudioAdEventTracking)obj)._method;
    }

    public static enum Method {
        GET,
        POST
    }
}
