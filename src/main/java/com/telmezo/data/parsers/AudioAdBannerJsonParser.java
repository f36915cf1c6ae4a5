/*
 * Converts an audio ad banner to and from JSON: format, size, content, an optional open URL, an id
 * and an event-tracking map. It follows the same conventions as the audio part: event keys are
 * lowercased on write and uppercased on read, and an id is generated when none is given.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.MD5Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdBannerJsonParser {
    public static final JsonEncoder<AudioAdBanner> ENCODER = new JsonEncoder<AudioAdBanner>() {
        @Override
        public JSONObject encode(AudioAdBanner data) throws JSONException {
            if (data == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            // The Format enum is written as its lowercase name, and decode uppercases it again
            // before valueOf.
            json.put("format", data.getFormat().name().toLowerCase(Locale.ENGLISH));
            json.put("width", data.getWidth());
            json.put("height", data.getHeight());
            json.put("content", data.getContent());
            json.put("open_url", data.getOpenUrl());
            json.put("banner_id", data.getBannerId());
            json.put("events", JsonUtil.fromObjectListHashMap(
                    data.getEvents(),
                    AudioAdEventTrackingJsonParser.ENCODER,
                    new JsonUtil.KeyTransformer() {
                        @Override
                        public String transform(String key) {
                            return key.toLowerCase();
                        }
                    }
            ));

            return json;
        }
    };

    public static final JsonDecoder<AudioAdBanner> DECODER = new JsonDecoder<AudioAdBanner>() {
        @Override
        public AudioAdBanner decode(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }

            try {
                return new AudioAdBanner()
                        .setBannerId(!json.isNull("banner_id") ? json.getString("banner_id") : _generateBannerId())
                        .setFormat(AudioAdBanner.Format.valueOf(json.getString("format").toUpperCase()))
                        .setWidth(json.getInt("width"))
                        .setHeight(json.getInt("height"))
                        .setContent(json.getString("content"))
                        .setOpenUrl(!json.isNull("open_url") ? json.getString("open_url") : null)
                        .setEvents(JsonUtil.toObjectListHashMap(
                                json.optJSONObject("events"),
                                AudioAdEventTrackingJsonParser.DECODER,
                                new JsonUtil.KeyTransformer() {
                                    @Override
                                    public String transform(String key) {
                                        return key.toUpperCase(Locale.ENGLISH);
                                    }
                                }
                        ));
            } catch (Exception e) {
                // All failures, including a bad format, surface as JSONException with the cause's
                // message appended.
                throw new JSONException("Unable to parse AudioAdBanner json data: " + e.getMessage());
            }
        }
    };

    /**
     * Each call yields a new id, hashed from a random number and the current milliseconds.
     */
    private static String _generateBannerId() {
        return MD5Util.generateHash((Math.random() * 100000) + "_" + System.currentTimeMillis());
    }
}
