/*
 * Converts an audio segment (type, optional HTTP URL with its expiry, a target map and a duration)
 * to and from JSON. An unrecognised segment type decodes to null, so callers must handle null
 * results.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.util.JsonUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioSegmentJsonParser {

    public static final JsonEncoder<AudioSegment> ENCODER = new JsonEncoder<AudioSegment>() {
        @Override
        public JSONObject encode(AudioSegment data) throws JSONException {
            if (data == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            // The type is written as its lowercase enum name, and decode uppercases it with the
            // ENGLISH locale.
            json.put("type", data.getType().name().toLowerCase(Locale.ENGLISH));
            json.put("http_url", data.getHttpUrl());
            json.put("http_url_expires_at", data.getHttpUrlExpiresAt());
            // target is converted as a plain string-keyed map through JsonUtil.
            json.put("target", JsonUtil.fromPlainHashMap(data.getTarget()));
            json.put("duration", data.getDuration());

            return json;
        }
    };

    public static final JsonDecoder<AudioSegment> DECODER = new JsonDecoder<AudioSegment>() {
        @Override
        public AudioSegment decode(JSONObject json) throws JSONException {
            // There is no null check here: a null json throws NullPointerException, which the
            // general catch turns into JSONException.
            try {
                return new AudioSegment()
                        .setType(AudioSegment.Type.valueOf(json.getString("type").toUpperCase(Locale.ENGLISH)))
                        .setHttpUrl(!json.isNull("http_url") ? json.getString("http_url") : null)
                        .setTarget(!json.isNull("target") ? JsonUtil.toPlainHashMap(json.getJSONObject("target")) : null)
                        .setHttpUrlExpiresAt(!json.isNull("http_url_expires_at") ? json.getString("http_url_expires_at") : null)
                        .setDuration(!json.isNull("duration") ? json.getLong("duration") : 0);
            } catch (IllegalArgumentException e) {
                return null; // Gracefully ignore types we don't recognize
            } catch (Exception e) {
                throw new JSONException("Unable to parse audio segment JSON: " + e.getMessage());
            }
        }
    };

    public static final ApiResponseJsonParser<AudioSegment> PARSER = new ApiResponseJsonParser<AudioSegment>() {
        @Override
        public AudioSegment parse(JSONObject json) throws JSONException {
            return DECODER.decode(json);
        }
    };
}
