/*
 * Converts a pair of application and show between JSON and model form, handing each half to its
 * own parser, so the wire format is an object with "application" and "show" keys. ENCODER builds
 * that object, DECODER reads it back, and PARSER passes an API response entity straight to
 * DECODER.
 */
package com.telmezo.custom.parsers;

import com.telmezo.custom.models.UserApplicationData;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.parsers.ShowJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApplicationDataJsonParser {

    /**
     * Parser to JSON encode a UserApplicationData
     */
    public static final JsonEncoder<UserApplicationData> ENCODER = new JsonEncoder<UserApplicationData>() {

        @Override
        public JSONObject encode(UserApplicationData object) throws JSONException {
            // A null model encodes to null rather than to an empty object.
            if (object == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            // UserApplicationJsonParser.ENCODER turns a null application into null, and org.json
            // removes a key put with a null value, so the output then has no "application" key.
            json.put("application", UserApplicationJsonParser.ENCODER.encode(object.getApplication()));
            json.put("show", ShowJsonParser.ENCODER.encode(object.getShow()));

            return json;
        }
    };

    /**
     * Parser to JSON decode a UserApplicationData
     */
    public static final JsonDecoder<UserApplicationData> DECODER = new JsonDecoder<UserApplicationData>() {
        public UserApplicationData decode(JSONObject json) throws JSONException {
            try {
                UserApplicationData obj = new UserApplicationData();

                // Both keys are required: getJSONObject throws if either is missing or not an
                // object, and the catch rethrows with this parser's prefix in front of the
                // original message.
                obj.setApplication(UserApplicationJsonParser.DECODER.decode(json.getJSONObject("application")));
                obj.setShow(ShowJsonParser.DECODER.decode(json.getJSONObject("show")));

                return obj;
            } catch(JSONException e) {
                throw new JSONException("Unable to parse application data JSON: " + e.getMessage());
            }
        }
    };

    /**
     * Parser to decode a UserApplicationData API response
     */
    public static final ApiResponseJsonParser<UserApplicationData> PARSER = new ApiResponseJsonParser<UserApplicationData>() {
        @Override
        public UserApplicationData parse(JSONObject entity) throws JSONException {
            return DECODER.decode(entity);
        }
    };

}
