/*
 * Converts AdConfig to and from a JSON object with the keys "enabled" and "client_european_union".
 * PARSER hands API response JSON straight to DECODER.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigJsonParser {

    public static final JsonEncoder<AdConfig> ENCODER = new JsonEncoder<AdConfig>() {
        @Override
        public JSONObject encode(AdConfig data) throws JSONException {
            // A null model encodes to null rather than to an empty object.
            if (data == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            json.put("enabled", data.getEnabled());
            json.put("client_european_union", data.isClientEU());

            return json;
        }
    };

    public static final JsonDecoder<AdConfig> DECODER = new JsonDecoder<AdConfig>() {
        @Override
        public AdConfig decode(JSONObject json) throws JSONException {
            // Both flags fall back to false when missing or not boolean, so {} decodes to a
            // disabled, non-EU config. Any exception, including one from a null json, is rethrown
            // as JSONException.
            try {
                return new AdConfig()
                        .setEnabled(json.optBoolean("enabled", false))
                        .setClientEU(json.optBoolean("client_european_union", false));

            } catch (Exception e) {
                throw new JSONException("Unable to parse ad config data: " + e.getMessage());
            }
        }
    };

    public static final ApiResponseJsonParser<AdConfig> PARSER = new ApiResponseJsonParser<AdConfig>() {
        @Override
        public AdConfig parse(JSONObject json) throws JSONException {
            return DECODER.decode(json);
        }
    };
}
