/*
 * Converts the audio part of an audio ad to and from JSON. Its events field maps an event name to
 * a list of tracking entries handled by AudioAdEventTrackingJsonParser. Event keys are lowercased
 * on encode and uppercased on decode, so "start" in JSON is "START" in the model. A missing
 * audio_id is replaced by a generated hash.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAdAudio;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.MD5Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdAudioJsonParser {

    public static final JsonEncoder<AudioAdAudio> ENCODER = new JsonEncoder<AudioAdAudio>() {
        @Override
        public JSONObject encode(AudioAdAudio data) throws JSONException {
            if (data == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            json.put("audio_id", data.getAudioId());
            json.put("url", data.getUrl());
            json.put("duration", data.getDuration());
            json.put("events", JsonUtil.fromObjectListHashMap(
                    data.getEvents(),
                    AudioAdEventTrackingJsonParser.ENCODER,
                    new JsonUtil.KeyTransformer() {
                        @Override
                        public String transform(String key) {
                            // Keys are written in lowercase, the reverse of the uppercasing done
                            // on decode.
                            return key.toLowerCase();
                        }
                    }
            ));

            return json;
        }
    };

    public static final JsonDecoder<AudioAdAudio> DECODER = new JsonDecoder<AudioAdAudio>() {
        @Override
        public AudioAdAudio decode(JSONObject json) throws JSONException {

            if (json == null) {
                return null;
            }

            try {
                return new AudioAdAudio()
                        .setAudioId(!json.isNull("audio_id") ? json.getString("audio_id") : _generateAdId())
                        .setUrl(json.getString("url"))
                        .setDuration(json.optLong("duration", 0L))
                        .setEvents(JsonUtil.toObjectListHashMap(
                                json.optJSONObject("events"),
                                AudioAdEventTrackingJsonParser.DECODER,
                                new JsonUtil.KeyTransformer() {
                                    @Override
                                    public String transform(String key) {
                                        // The ENGLISH locale keeps the uppercasing the same on
                                        // every device, e.g. "complete" becomes "COMPLETE".
                                        return key.toUpperCase(Locale.ENGLISH);
                                    }
                                }
                        ));
            } catch (Exception e) {
                // Any failure, including one from url, the events map or a nested tracking entry,
                // is rethrown as JSONException carrying the cause's message.
                throw new JSONException("Unable to parse AudioAd json data: " + e.getMessage());
            }
        }
    };

    /**
     * Hashes a random number below 100000 joined by "_" to the current milliseconds. The same JSON
     * without an id therefore gets a different id each time it is decoded.
     */
    private static String _generateAdId() {
        return MD5Util.generateHash((Math.random() * 100000) + "_" + System.currentTimeMillis());
    }
}
