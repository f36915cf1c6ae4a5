/*
 * Carries an access token along with optional expiry, type, scope and refresh token values. The
 * access token is fixed at construction, while the other values are set afterwards through setters
 * that return the same instance, so calls can be chained.
 */
package com.telmezo.data.api;

import com.telmezo.data.util.ObjectUtil;

import java.io.Serializable;

public class ApiToken implements Serializable {
    static final long serialVersionUID = 1L;
    
    /**
     * This is the only field that equals compares, and it cannot be changed after construction.
     */
    private final String _accessToken;
    
    private long _expiresIn;
    private String _tokenType;
    private String _scope;
    private String _refreshToken;
    
    public ApiToken(String accessToken) {
        _accessToken = accessToken;
    }

    public String getAccessToken() {
        return _accessToken;
    }
    
    public long getExpiresIn() {
        return _expiresIn;
    }
    
    /**
     * Each setter returns this, so new ApiToken(t).setExpiresIn(3600).setScope(s) builds a
     * complete token in one expression.
     */
    public ApiToken setExpiresIn(long expiresIn) {
        _expiresIn = expiresIn;
        return this;
    }

    public String getTokenType() {
        return _tokenType;
    }
    
    public ApiToken setTokenType(String tokenType) {
        _tokenType = tokenType;
        return this;
    }
    
    public String getScope() {
        return _scope;
    }
    
    public ApiToken setScope(String scope) {
        _scope = scope;
        return this;
    }
    
    public String getRefreshToken() {
        return _refreshToken;
    }
    
    public ApiToken setRefreshToken(String refreshToken) {
        _refreshToken = refreshToken;
        return this;
    }

    /**
     * Two tokens with the same access token are equal even if their expiry, type, scope or refresh
     * token differ.
     */
    @Override
    public boolean equals(Object obj) {
        return
            obj instanceof ApiToken &&
            ObjectUtil.safeEquals(_accessToken, ((ApiToken) obj)._accessToken);
    }
}
