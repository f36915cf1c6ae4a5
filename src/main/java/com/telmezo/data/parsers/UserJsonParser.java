/*
 * Converts User models to and from the JSON used by the API, and adapts the decoder to the
 * ApiResponseJsonParser interface through PARSER. The public key constants are shared by ENCODER
 * and DECODER, so a key renamed in one place changes both directions. Nested features and
 * epidemicsound objects are handed to their own parsers. The decoder needs only user_id; every
 * other key may be absent or JSON null and then yields null, 0 or false.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.User;
import com.telmezo.data.util.JsonUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParser {
  /**
   * Only this key is required when decoding; a missing or non-integer value fails the whole
   * decode.
   */
  public static final String USER_JSON_ID = "user_id";
  public static final String USER_JSON_FULLNAME = "fullname";
  public static final String USER_JSON_DESCRIPTION = "description";
  public static final String USER_JSON_SITE_URL = "site_url";
  public static final String USER_JSON_EMAIL = "email";
  public static final String USER_JSON_WEBSITE_URL = "website_url";
  public static final String USER_JSON_TWITTER_USERNAME = "twitter_username";
  public static final String USER_JSON_FB_PERMALINK = "facebook_permalink";
  public static final String USER_JSON_PLAN = "plan";
  public static final String USER_JSON_IMAGE_ORIGINAL_URL = "image_original_url";
  public static final String USER_JSON_FOLLOWERS_COUNT = "followers_count";
  public static final String USER_JSON_FOLLOWINGS_COUNT = "followings_count";
  public static final String USER_JSON_KIND = "kind";
  public static final String USER_JSON_IS_FOLLOWING_YOU = "is_following_you";
  public static final String USER_JSON_YOU_ARE_FOLLOWING = "you_are_following";
  public static final String USER_JSON_VERIFIED = "verified";
  public static final String USER_JSON_BIRTHDAY = "birthday";
  public static final String USER_JSON_GENDER = "gender";
  public static final String USER_JSON_CREATED_AT = "created_at";
  public static final String USER_JSON_LAST_ACTIVITY = "last_activity";
  public static final String USER_JSON_SHOWS_COUNT = "shows_count";
  public static final String USER_JSON_FEATURES = "features";
  public static final String USER_JSON_EPIDEMICSOUND = "epidemicsound";
  public static final String USER_JSON_FB_USER_ID = "fb_user_id";
  public static final String USER_JSON_FB_CONNECTED = "fb_connected";
  public static final String USER_JSON_FB_PERMISSIONS = "fb_permissions";
  public static final String USER_JSON_FB_PAGE_ID = "fb_page_id";
  public static final String USER_JSON_FB_PAGE_NAME = "fb_page_name";
  public static final String USER_JSON_TW_CONNECTED = "tw_connected";
  public static final String USER_JSON_YT_CONNECTED = "yt_connected";
  public static final String USER_JSON_GO_CONNECTED = "go_connected";
  public static final String USER_JSON_ACCEPT_LATEST_TOS = "accept_latest_tos_url";

  public static final JsonEncoder<User> ENCODER = new JsonEncoder<User>() {
    @Override
    public JSONObject encode(User user) throws JSONException {
      // A null user encodes to null, not to an empty object.
      if (user == null) {
        return null;
      }

      JSONObject json = new JSONObject();
      // Null string values given to put drop their keys in org.json, and the decoder's isNull
      // checks turn those missing keys back into null.
      json.put(USER_JSON_ID, user.getUserId());
      json.put(USER_JSON_FULLNAME, user.getFullname());
      json.put(USER_JSON_DESCRIPTION, user.getDescription());
      json.put(USER_JSON_SITE_URL, user.getSiteUrl());
      json.put(USER_JSON_EMAIL, user.getEmail());
      json.put(USER_JSON_WEBSITE_URL, user.getWebsiteUrl());
      json.put(USER_JSON_TWITTER_USERNAME, user.getTwitterUsername());
      json.put(USER_JSON_FB_PERMALINK, user.getFacebookPermalink());
      json.put(USER_JSON_IMAGE_ORIGINAL_URL, user.getImageOriginalUrl());
      json.put(USER_JSON_FOLLOWERS_COUNT, user.getFollowersCount());
      json.put(USER_JSON_FOLLOWINGS_COUNT, user.getFollowingsCount());
      json.put(USER_JSON_KIND, user.getKind());
      json.put(USER_JSON_PLAN, user.getPlan());
      json.put(USER_JSON_IS_FOLLOWING_YOU, user.isFollowingYou());
      json.put(USER_JSON_YOU_ARE_FOLLOWING, user.getYouAreFollowing());
      json.put(USER_JSON_VERIFIED, user.isVerified());
      // Gender is written in lower case and read back in upper case, both under Locale.ENGLISH, so
      // the result doesn't depend on the device locale; for example MALE is sent as male and
      // decoded to MALE.
      json.put(USER_JSON_GENDER, (user.getGender() != null ? user.getGender().toLowerCase(Locale.ENGLISH) : null));
      json.put(USER_JSON_BIRTHDAY, user.getBirthday());
      json.put(USER_JSON_CREATED_AT, user.getCreatedAt());
      json.put(USER_JSON_LAST_ACTIVITY, user.getLastActivityAt());

      // The shows count is written only when it is positive; a zero or negative count leaves the
      // key out, and the decoder reads the missing key as 0.
      if (user.getShowsCount() > 0) {
        json.put(USER_JSON_SHOWS_COUNT, user.getShowsCount());
      }

      // A null features object encodes to null, so the key is dropped and decodes back to null
      // features.
      json.put(USER_JSON_FEATURES, UserFeaturesJsonParser.ENCODER.encode(user.getFeatures()));
      json.put(USER_JSON_EPIDEMICSOUND, EpidemicSoundJsonParser.ENCODER.encode(user.getEpidemicSound()));
      json.put(USER_JSON_FB_CONNECTED, user.isFacebookConnected());
      json.put(USER_JSON_FB_USER_ID, user.getFacebookUserId());
      json.put(USER_JSON_FB_PERMISSIONS, JsonUtil.toJSONArray(user.getFacebookPermissions()));
      json.put(USER_JSON_FB_PAGE_ID, user.getFacebookPageId());
      json.put(USER_JSON_FB_PAGE_NAME, user.getFacebookPageName());
      json.put(USER_JSON_TW_CONNECTED, user.isTwitterConnected());
      json.put(USER_JSON_YT_CONNECTED, user.isYoutubeConnected());
      json.put(USER_JSON_GO_CONNECTED, user.isGoogleConnected());
      json.put(USER_JSON_ACCEPT_LATEST_TOS, user.getAcceptLatestTosUrl());

      return json;
    }
  };

  public static final JsonDecoder<User> DECODER = new JsonDecoder<User>() {
    @Override
    public User decode(JSONObject json) throws JSONException {
      try {
        // The User is built with the id first because the constructor takes it; getInt throws when
        // user_id is missing, and the catch below reports that error.
        User user = new User(json.getInt(USER_JSON_ID));
        user.setFullname(!json.isNull(USER_JSON_FULLNAME) ? json.getString(USER_JSON_FULLNAME) : null);
        user.setDescription(!json.isNull(USER_JSON_DESCRIPTION) ? json.getString(USER_JSON_DESCRIPTION) : null);
        user.setSiteUrl(!json.isNull(USER_JSON_SITE_URL) ? json.getString(USER_JSON_SITE_URL) : null);
        user.setEmail(!json.isNull(USER_JSON_EMAIL) ? json.getString(USER_JSON_EMAIL) : null);
        user.setWebsiteUrl(!json.isNull(USER_JSON_WEBSITE_URL) ? json.getString(USER_JSON_WEBSITE_URL) : null);
        user.setTwitterUsername(!json.isNull(USER_JSON_TWITTER_USERNAME) ? json.getString(USER_JSON_TWITTER_USERNAME) : null);
        user.setFacebookPermalink(!json.isNull(USER_JSON_FB_PERMALINK) ? json.getString(USER_JSON_FB_PERMALINK) : null);
        user.setImageOriginalUrl(!json.isNull(USER_JSON_IMAGE_ORIGINAL_URL) ? json.getString(USER_JSON_IMAGE_ORIGINAL_URL) : null);
        // Counts and flags default to 0 and false when their key is missing or JSON null, so a
        // partial user object still decodes.
        user.setFollowersCount(!json.isNull(USER_JSON_FOLLOWERS_COUNT) ? json.getInt(USER_JSON_FOLLOWERS_COUNT) : 0);
        user.setFollowingsCount(!json.isNull(USER_JSON_FOLLOWINGS_COUNT) ? json.getInt(USER_JSON_FOLLOWINGS_COUNT) : 0);
        user.setKind(!json.isNull(USER_JSON_KIND) ? json.getString(USER_JSON_KIND) : null);
        user.setPlan(!json.isNull(USER_JSON_PLAN) ? json.getString(USER_JSON_PLAN) : null);
        // The isNull guard comes before getBoolean because getBoolean throws on a missing key,
        // while isNull is true both for a missing key and for JSON null.
        user.setIsFollowingYou(!json.isNull(USER_JSON_IS_FOLLOWING_YOU) ? json.getBoolean(USER_JSON_IS_FOLLOWING_YOU) : false);
        user.setYouAreFollowing(!json.isNull(USER_JSON_YOU_ARE_FOLLOWING) ? json.getBoolean(USER_JSON_YOU_ARE_FOLLOWING) : false);
        user.setVerified(!json.isNull(USER_JSON_VERIFIED) ? json.getBoolean(USER_JSON_VERIFIED) : false);
        user.setBirthday(!json.isNull(USER_JSON_BIRTHDAY) ? json.getString(USER_JSON_BIRTHDAY) : null);
        // toUpperCase undoes the encoder's lower-casing; a gender sent as female becomes FEMALE.
        user.setGender(!json.isNull(USER_JSON_GENDER) ? json.getString(USER_JSON_GENDER).toUpperCase(Locale.ENGLISH) : null);
        user.setCreatedAt(!json.isNull(USER_JSON_CREATED_AT) ? json.getString(USER_JSON_CREATED_AT) : null);
        user.setLastActivityAt(!json.isNull(USER_JSON_LAST_ACTIVITY) ? json.getString(USER_JSON_LAST_ACTIVITY) : null);
        user.setShowsCount(!json.isNull(USER_JSON_SHOWS_COUNT) ? json.getInt(USER_JSON_SHOWS_COUNT) : 0);
        // Nested objects are decoded only when present; getJSONObject throws if the value is there
        // but isn't an object, and that error is rewrapped below.
        user.setFeatures(json.isNull(USER_JSON_FEATURES) ? null : UserFeaturesJsonParser.DECODER.decode(json.getJSONObject(USER_JSON_FEATURES)));
        user.setEpidemicSound(json.isNull(USER_JSON_EPIDEMICSOUND) ? null : EpidemicSoundJsonParser.DECODER.decode(json.getJSONObject(USER_JSON_EPIDEMICSOUND)));
        user.setFacebookConnected(!json.isNull(USER_JSON_FB_CONNECTED) ? json.getBoolean(USER_JSON_FB_CONNECTED) : false);
        user.setFacebookUserId(!json.isNull(USER_JSON_FB_USER_ID) ? json.getString(USER_JSON_FB_USER_ID) : null);
        // optJSONArray yields null when the key is absent or its value is not an array, and that
        // null is passed straight to JsonUtil.toStringArray.
        user.setFacebookPermissions(JsonUtil.toStringArray(json.optJSONArray(USER_JSON_FB_PERMISSIONS)));
        user.setFacebookPageId(json.isNull(USER_JSON_FB_PAGE_ID) ? null : json.getString(USER_JSON_FB_PAGE_ID));
        user.setFacebookPageName(json.isNull(USER_JSON_FB_PAGE_NAME) ? null : json.getString(USER_JSON_FB_PAGE_NAME));
        user.setTwitterConnected(!json.isNull(USER_JSON_TW_CONNECTED) ? json.getBoolean(USER_JSON_TW_CONNECTED) : false);
        user.setYoutubeConnected(!json.isNull(USER_JSON_YT_CONNECTED) ? json.getBoolean(USER_JSON_YT_CONNECTED) : false);
        user.setGoogleConnected(!json.isNull(USER_JSON_GO_CONNECTED) ? json.getBoolean(USER_JSON_GO_CONNECTED) : false);
        user.setAcceptLatestTosUrl(!json.isNull(USER_JSON_ACCEPT_LATEST_TOS) ? json.getString(USER_JSON_ACCEPT_LATEST_TOS) : null);
        return user;
      } catch (JSONException e) {
        // Rewrapping keeps only the message, so a failure inside the features decoder carries both
        // prefixes, as in Unable to parse user JSON: Unable to parse user features JSON: ..., and
        // the original cause is not attached.
        throw new JSONException("Unable to parse user JSON: " + e.getMessage());
      }
    }
  };

  /**
   * Lets API response handling reuse DECODER; the data object is passed on unchanged, with no null
   * check of its own.
   */
  public static final ApiResponseJsonParser<User> PARSER = new ApiResponseJsonParser<User>() {
    @Override
    public User parse(JSONObject data) throws JSONException {
      return UserJsonParser.DECODER.decode(data);
    }
  };
}
