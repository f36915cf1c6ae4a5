/*
 * Maps a UserFeatures model to and from JSON for storage limits, broadcast settings and
 * per-service share and submit flags. The private constants hold the key names, so ENCODER and
 * DECODER read and write the same keys. Decoding is lenient: only the storage limit keeps null,
 * and every other field falls back to 0 or false when its key is absent or JSON null.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.UserFeatures;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeaturesJsonParser {
  private static final String USER_FEATURE_JSON_AUDIO_STORAGE_LIMIT = "audio_storage_limit";
  private static final String USER_FEATURE_JSON_AUDIO_STORAGE_USED = "audio_storage_used";
  private static final String USER_FEATURE_JSON_BROADCAST_NONSTOP_ENABLED = "broadcast_nonstop_enabled";
  private static final String USER_FEATURE_JSON_BROADCAST_TIME_LIMIT = "broadcast_time_limit";
  private static final String USER_FEATURE_JSON_IHR_SUBMIT_ENABLED = "ihr_submit_enabled";
  private static final String USER_FEATURE_JSON_IHR_TALENT_ENABLED = "ihr_talent_enabled";
  private static final String USER_FEATURE_JSON_FB_ENABLED = "share_fb_enabled";
  private static final String USER_FEATURE_JSON_TW_ENABLED = "share_tw_enabled";
  private static final String USER_FEATURE_JSON_YT_ENABLED = "share_yt_enabled";
  private static final String USER_FEATURE_JSON_IHR_ENABLED = "share_ihr_enabled";

  public static final JsonEncoder<UserFeatures> ENCODER = new JsonEncoder<UserFeatures>() {
    @Override
    public JSONObject encode(UserFeatures features) throws JSONException {
      if (features == null) {
        return null;
      }

      JSONObject json = new JSONObject();
      // If the limit is null, put drops the key, and the decoder restores null from the missing
      // key, so an unset limit survives a round trip.
      json.put(USER_FEATURE_JSON_AUDIO_STORAGE_LIMIT, features.getAudioStorageLimit());
      json.put(USER_FEATURE_JSON_AUDIO_STORAGE_USED, features.getAudioStorageUsed());
      json.put(USER_FEATURE_JSON_BROADCAST_NONSTOP_ENABLED, features.isBroadcastNonstopEnabled());
      json.put(USER_FEATURE_JSON_BROADCAST_TIME_LIMIT, features.getBroadcastTimeLimit());
      json.put(USER_FEATURE_JSON_IHR_SUBMIT_ENABLED, features.isIHRSubmitEnabled());
      json.put(USER_FEATURE_JSON_IHR_TALENT_ENABLED, features.isIHRTalentEnabled());
      json.put(USER_FEATURE_JSON_FB_ENABLED, features.isFacebookShareEnabled());
      json.put(USER_FEATURE_JSON_TW_ENABLED, features.isTwitterShareEnabled());
      json.put(USER_FEATURE_JSON_YT_ENABLED, features.isYoutubeShareEnabled());
      json.put(USER_FEATURE_JSON_IHR_ENABLED, features.isIHRShareEnabled());

      return json;
    }
  };

  public static final JsonDecoder<UserFeatures> DECODER = new JsonDecoder<UserFeatures>() {
    @Override
    public UserFeatures decode(JSONObject json) throws JSONException {
      // Unlike the encoder, this has no null check, so callers must pass a real object;
      // UserJsonParser checks isNull on the features key before calling it.
      try {
        UserFeatures features = new UserFeatures();

        // The limit is the one field that keeps a missing value apart from zero: an absent key or
        // JSON null gives null, while 0 stays as Long 0.
        features.setAudioStorageLimit(json.isNull(USER_FEATURE_JSON_AUDIO_STORAGE_LIMIT) ? null : Long.valueOf(json.getLong(USER_FEATURE_JSON_AUDIO_STORAGE_LIMIT)));
        // optLong and optBoolean return the given default when the key is absent or its value
        // can't be converted, so none of these lines throws for such keys.
        features.setAudioStorageUsed(json.optLong(USER_FEATURE_JSON_AUDIO_STORAGE_USED, 0));
        features.setBroadcastNonstopEnabled(json.optBoolean(USER_FEATURE_JSON_BROADCAST_NONSTOP_ENABLED, false));
        features.setBroadcastTimeLimit(json.optLong(USER_FEATURE_JSON_BROADCAST_TIME_LIMIT, 0));
        features.setIHRSubmitEnabled(json.optBoolean(USER_FEATURE_JSON_IHR_SUBMIT_ENABLED, false));
        features.setIHRTalentEnabled(json.optBoolean(USER_FEATURE_JSON_IHR_TALENT_ENABLED, false));
        features.setFacebookShareEnabled(json.optBoolean(USER_FEATURE_JSON_FB_ENABLED, false));
        features.setTwitterShareEnabled(json.optBoolean(USER_FEATURE_JSON_TW_ENABLED, false));
        features.setYoutubeShareEnabled(json.optBoolean(USER_FEATURE_JSON_YT_ENABLED, false));
        features.setIHRShareEnabled(json.optBoolean(USER_FEATURE_JSON_IHR_ENABLED, false));

        return features;
      } catch (JSONException e) {
        // Only the limit's getLong can throw here; the message is rewrapped with a prefix, and the
        // original cause is not attached.
        throw new JSONException("Unable to parse user features JSON: " + e.getMessage());
      }
    }
  };
}
