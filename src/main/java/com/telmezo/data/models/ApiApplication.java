/*
 * Holds an API client id and secret, both set once in the constructor with no setters, so an
 * instance cannot change.
 */
package com.telmezo.data.models;

public class ApiApplication extends Model<ApiApplication> {
    private final String _clientId;
    private final String _clientSecret;

    public ApiApplication(String clientId, String clientSecret) {
        _clientId = clientId;
        _clientSecret = clientSecret;
    }

    public String getClientId() {
        return _clientId;
    }

    public String getClientSecret() {
        return _clientSecret;
    }
}
