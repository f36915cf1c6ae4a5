/*
 * Converts a single event-tracking entry, a URL plus an HTTP-style method, to and from JSON.
 * Nested ad parsers use this for each item in their events lists.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAdEventTracking;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdEventTrackingJsonParser {

    public static final JsonEncoder<AudioAdEventTracking> ENCODER = new JsonEncoder<AudioAdEventTracking>() {
        @Override
        public JSONObject encode(AudioAdEventTracking data) throws JSONException {
            if (data == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            json.put("url", data.getUrl());
            // The method is stored by its enum name. A null method becomes a null value, which
            // removes the "method" key.
            json.put("method", data.getMethod() != null ? data.getMethod().name() : null);

            return json;
        }
    };

    public static final JsonDecoder<AudioAdEventTracking> DECODER = new JsonDecoder<AudioAdEventTracking>() {
        @Override
        public AudioAdEventTracking decode(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }

            // POST is the default. optString returns "" for a missing key, and valueOf("") throws,
            // so a missing method, or one whose case or spelling matches no constant exactly,
            // stays POST.
            AudioAdEventTracking.Method method = AudioAdEventTracking.Method.POST;
            try {
                method = AudioAdEventTracking.Method.valueOf(json.optString("method"));
            } catch (IllegalArgumentException ex) {
                // DO Nothing!
            }

            try {
                // url is the only required field, and its absence is rethrown as JSONException.
                AudioAdEventTracking audioAdEventTracking = new AudioAdEventTracking(json.getString("url"));
                audioAdEventTracking.setMethod(method);

                return audioAdEventTracking;
            } catch (Exception e) {
                throw new JSONException("Unable to parse AudioAd json data: " + e.getMessage());
            }
        }
    };
}
