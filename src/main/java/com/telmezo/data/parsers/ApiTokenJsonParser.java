/*
 * Maps ApiToken to and from JSON that uses OAuth token field names. PARSER ignores the response
 * headers, parses the raw body string into a JSONObject and passes it to DECODER.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTokenJsonParser {

    public static final JsonEncoder<ApiToken> ENCODER = new JsonEncoder<ApiToken>() {
        @Override
        public JSONObject encode(ApiToken data) throws JSONException {
            // A null token encodes to null.
            if (data == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            json.put("access_token", data.getAccessToken());
            json.put("token_type", data.getTokenType());
            // With org.json, putting a null value removes the key, so optional fields that are
            // unset are left out and decode back to null.
            json.put("expires_in", data.getExpiresIn());
            json.put("scope", data.getScope());
            json.put("refresh_token", data.getRefreshToken());

            return json;
        }
    };

    public static final JsonDecoder<ApiToken> DECODER = new JsonDecoder<ApiToken>() {
        @Override
        public ApiToken decode(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }

            try {
                // Only access_token is required, and its absence throws. Each optional field
                // becomes null when the key is missing or holds JSON null.
                return new ApiToken(json.getString("access_token"))
                        .setTokenType(!json.isNull("token_type") ? json.getString("token_type") : null)
                        .setExpiresIn(!json.isNull("expires_in") ? json.getLong("expires_in") : null)
                        .setScope(!json.isNull("scope") ? json.getString("scope") : null)
                        .setRefreshToken(!json.isNull("refresh_token") ? json.getString("refresh_token") : null);
            } catch (JSONException e) {
                throw new JSONException("Unable to parse API JSON token data: " + e.getMessage());
            }
        }
    };

    public static final HttpResponseParser<ApiToken> PARSER = new HttpResponseParser<ApiToken>() {

        @Override
        public ApiToken parse(Headers headers, String body) throws Exception {
            try {
                // A body that is not a valid JSON object throws from the JSONObject constructor
                // and is rethrown with the token-parsing prefix.
                return DECODER.decode(new JSONObject(body));
            } catch (JSONException e) {
                throw new JSONException("Unable to parse API JSON token data: " + e.getMessage());
            }
        }
    };

}
