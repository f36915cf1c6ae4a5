/*
 * Maps one application model to and from a flat JSON object with snake_case keys. Colors travel as
 * six-digit uppercase hex strings without alpha and go through ColorParser both ways, so a color
 * that is encoded and then decoded comes back fully opaque.
 */
package com.telmezo.custom.parsers;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApplicationJsonParser {

    /**
     * Parser to JSON encode a UserApplication object
     */
    public static final JsonEncoder<UserApplication> ENCODER = new JsonEncoder<UserApplication>() {

        @Override
        public JSONObject encode(UserApplication object) throws JSONException {
            if (object == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            // org.json removes a key put with a null value, so a null email or cover URL is left
            // out of the encoded object.
            json.put("application_id", object.getApplicationId());
            json.put("help_email", object.getHelpEmail());
            json.put("cover_url", object.getCoverUrl());
            json.put("subscription_active", object.getSubscriptionActive());
            json.put("primary_color", ColorParser.encodeToHex(object.getPrimaryColor()));
            json.put("accent_color", ColorParser.encodeToHex(object.getAccentColor()));

            return json;
        }
    };

    /**
     * Parser to JSON decode a UserApplication object
     */
    public static final JsonDecoder<UserApplication> DECODER = new JsonDecoder<UserApplication>() {
        public UserApplication decode(JSONObject json) throws JSONException {
            try {
                // Only application_id is required; getInt throws when it is absent, and the catch
                // below reports that.
                UserApplication obj = new UserApplication(json.getInt("application_id"));

                obj.setHelpEmail(json.isNull("help_email") ? null : json.getString("help_email"));
                obj.setCoverUrl(json.isNull("cover_url") ? null : json.getString("cover_url"));
                // isNull is also true for a missing key, so absent optional fields default to
                // null, to false, or, for colors, to black through decodeFromHex.
                obj.setSubscriptionActive(json.isNull("subscription_active") ? false : json.getBoolean("subscription_active"));
                // Example: "FF8800" parses to 0xFF8800 and gains alpha, giving 0xFFFF8800;
                // encoding masks the alpha and prints "FF8800". A non-hex string makes
                // Integer.parseInt throw NumberFormatException, which this JSONException catch
                // does not wrap.
                obj.setPrimaryColor(ColorParser.decodeFromHex(json.isNull("primary_color") ? null : json.getString("primary_color")));
                obj.setAccentColor(ColorParser.decodeFromHex(json.isNull("accent_color") ? null : json.getString("accent_color")));

                return obj;
            } catch(JSONException e) {
                throw new JSONException("Unable to parse application JSON: " + e.getMessage());
            }
        }
    };

}
