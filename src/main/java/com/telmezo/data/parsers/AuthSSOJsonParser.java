/*
 * Builds an AuthSSO from an API response holding a token and a login URL. A null input gives null.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.AuthSSO;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthSSOJsonParser {

    public static final ApiResponseJsonParser<AuthSSO> PARSER = new ApiResponseJsonParser<AuthSSO>() {
        @Override
        public AuthSSO parse(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }

            try {
                // Both "token" and "login_url" are required, and either one missing is rethrown as
                // JSONException.
                return new AuthSSO(
                        json.getString("token"),
                        json.getString("login_url")
                );

            } catch (JSONException e) {
                throw new JSONException("Unable to parse API JSON sso data: " + e.getMessage());
            }
        }
    };
}
