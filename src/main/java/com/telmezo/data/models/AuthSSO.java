/*
 * Holds the login URL from a single-sign-on exchange; the constructor ignores its id argument.
 */
package com.telmezo.data.models;

public class AuthSSO {
    private final String _loginUrl;

    public AuthSSO(String id, String url) {
        _loginUrl = url;
    }

    public String getLoginUrl() {
        return _loginUrl;
    }
}
