/*
 * Decodes a complete audio ad: an id, one audio part, a list of banners and an ad-level event map.
 * Each part is delegated to its own parser in this package. No encoder is defined for the ad as a
 * whole. PARSER exposes DECODER for API responses.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.MD5Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdJsonParser {

    public static final JsonDecoder<AudioAd> DECODER = new JsonDecoder<AudioAd>() {
        @Override
        public AudioAd decode(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }

            try {
                // A missing or null ad_id gets a generated hash id, so every decoded ad has an id.
                return new AudioAd()
                        .setAdId(!json.isNull("ad_id") ? json.getString("ad_id") : _generateAdId())
                        .setAudio(AudioAdAudioJsonParser.DECODER.decode(json.optJSONObject("audio")))
                        .setBanners(JsonUtil.fromJSONArray(
                                json.optJSONArray("banners"),
                                AudioAdBannerJsonParser.DECODER
                        ))
                        .setEvents(JsonUtil.toObjectListHashMap(
                                json.optJSONObject("events"),
                                AudioAdEventTrackingJsonParser.DECODER,
                                new JsonUtil.KeyTransformer() {
                                    @Override
                                    public String transform(String key) {
                                        // Ad-level event keys are uppercased with the ENGLISH
                                        // locale, the same as in the nested parsers.
                                        return key.toUpperCase(Locale.ENGLISH);
                                    }
                                }
                        ));
            } catch (Exception e) {
                // Errors from any nested decoder are rewrapped here with one more prefix.
                throw new JSONException("Unable to parse AudioAd json data: " + e.getMessage());
            }
        }
    };

    public static final ApiResponseJsonParser<AudioAd> PARSER = new ApiResponseJsonParser<AudioAd>() {
        @Override
        public AudioAd parse(JSONObject json) throws JSONException {
            return DECODER.decode(json);
        }
    };

    /**
     * Each call yields a new id, hashed from a random number and the current milliseconds.
     */
    private static String _generateAdId() {
        return MD5Util.generateHash((Math.random() * 100000) + "_" + System.currentTimeMillis());
    }
}
