/*
 * Serializes Show models to JSON and back, passing the nested author, category and distribution
 * list to UserJsonParser, ShowCategoryJsonParser and ShowDistributionJsonParser. ENCODER writes
 * each field under the key DECODER reads first. It leaves out null values, and for two counts and
 * one flag it also leaves out default values, which DECODER restores. DECODER requires only
 * show_id and also accepts shorter unprefixed names for the favorite fields. PARSER delegates to
 * DECODER for API response handling.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Show;
import com.telmezo.data.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowJsonParser
{

    public static final JsonEncoder<Show> ENCODER = new JsonEncoder<Show>()
	{

        @Override
        public JSONObject encode(Show in) throws JSONException
		{
			if (in == null)
				return null;

            // Encode JSON
            JSONObject json = new JSONObject();

			// org.json's put drops the key for a null value, so null strings, an absent author or
			// category and a null visibility leave their keys out instead of writing JSON null.
			json.put("show_id", in.getShowId());
            json.put("title", in.getTitle());
			json.put("description", in.getDescription());
			json.put("website_url", in.getWebsiteUrl());
			json.put("email", in.getEmail());
			json.put("facebook_url", in.getFacebookUrl());
			json.put("twitter_name", in.getTwitterName());
			json.put("skype_name", in.getSkypeName());
            json.put("tel_number", in.getTelephoneNumber());
            json.put("sms_number", in.getSmsNumber());
			json.put("image_original_url", in.getImageOriginalUrl());
			json.put("author_id", in.getAuthorId());
			json.put("episodes_sorting", in.getEpisodesSorting());
			json.put("language", in.getLanguage());
			// Counts of zero or less are not written, and DECODER turns a missing count back into
			// 0. A zero survives a round trip, but a negative count comes back as 0.
			if (in.getListenableEpisodesCount() > 0)
				json.put("listenable_episodes_count", in.getListenableEpisodesCount());
			if (in.getEditableEpisodesCount() > 0)
				json.put("editable_episodes_count", in.getEditableEpisodesCount());
			json.put("ihr_status", in.getIhrStatus());
			json.put("fb_page_id", in.getFacebookPageId());
            json.put("fb_page_name", in.getFacebookPageName());
            json.put("next_episode_suggested_title", in.getNextEpisodeSuggestedTitle());
			json.put("rss_feed_url", in.getRssFeedUrl());
			// The flag is written only when true, and DECODER reads a missing key as false, so
			// both values round-trip.
			if (in.isDistributionsDuplicationWarningEnabled())
				json.put("distributions_duplication_warning", in.isDistributionsDuplicationWarningEnabled());
			// Visibility is written with toString and read back with Show.Visibility.valueOf, so
			// both must use the same text.
			json.put("visibility", in.getVisibility() != null ? in.getVisibility().toString() : null);
            json.put("author", UserJsonParser.ENCODER.encode(in.getAuthor()));
            json.put("category", ShowCategoryJsonParser.ENCODER.encode(in.getCategory()));
            json.put("distributions", JsonUtil.toJSONArray(in.getDistributions(), ShowDistributionJsonParser.ENCODER));
            json.put("favorited_at", in.getFavoriteAt());
			json.put("favorited_last_seen_at", in.getFavoriteLastSeenAt());
			json.put("favorited_autodownload_enabled", in.isFavoriteAutodownloadEnabled());
			json.put("favorited_notifications_enabled", in.isFavoriteNotificationsEnabled());
			json.put("favorited_last_episode_at", in.getFavoriteLastEpisodeAt());
			json.put("override_episodes_sorting", in.getOverrideEpisodesSorting());

            return json;
        }
    };

    public static final JsonDecoder<Show> DECODER = new JsonDecoder<Show>()
	{
        @Override
        public Show decode(JSONObject out) throws JSONException
		{
            try
			{
                // show_id is required; getInt throws when it is missing, and the catch below
                // rewraps that error.
                Show in = new Show(out.getInt("show_id"));
				in.setTitle(out.isNull("title") ? null : out.getString("title"));
			    in.setDescription(out.isNull("description") ? null : out.getString("description"));
				in.setWebsiteUrl(out.isNull("website_url") ? null : out.getString("website_url"));
				in.setEmail(out.isNull("email") ? null : out.getString("email"));
				in.setFacebookUrl(out.isNull("facebook_url") ? null : out.getString("facebook_url"));
				in.setTwitterName(out.isNull("twitter_name") ? null : out.getString("twitter_name"));
				in.setSkypeName(out.isNull("skype_name") ? null : out.getString("skype_name"));
                in.setTelephoneNumber(out.isNull("tel_number") ? null : out.getString("tel_number"));
                in.setSmsNumber(out.isNull("sms_number") ? null : out.getString("sms_number"));
				in.setImageOriginalUrl(out.isNull("image_original_url") ? null : out.getString("image_original_url"));
				// A null or missing author_id becomes 0, but a non-numeric value makes getInt
				// throw and fails the whole show.
				in.setAuthorId(out.isNull("author_id") ? 0 : out.getInt("author_id"));
				in.setEpisodesSorting(out.isNull("episodes_sorting") ? null : out.getString("episodes_sorting"));
				in.setListenableEpisodesCount(out.isNull("listenable_episodes_count") ? 0 : out.getInt("listenable_episodes_count"));
				in.setEditableEpisodesCount(out.isNull("editable_episodes_count") ? 0 : out.getInt("editable_episodes_count"));
				in.setIhrStatus(out.isNull("ihr_status") ? null : out.getString("ihr_status"));
				in.setLanguage(out.isNull("language") ? null : out.getString("language"));
				in.setFacebookPageId(out.isNull("fb_page_id") ? null : out.getString("fb_page_id"));
                in.setFacebookPageName(out.isNull("fb_page_name") ? null : out.getString("fb_page_name"));
                in.setNextEpisodeSuggestedTitle(out.isNull("next_episode_suggested_title") ? null : out.getString("next_episode_suggested_title"));
				in.setRssFeedUrl(out.isNull("rss_feed_url") ? null : out.getString("rss_feed_url"));
				in.setDistributionsDuplicationWarning(out.isNull("distributions_duplication_warning") ? false : out.getBoolean("distributions_duplication_warning"));
				in.setVisibility(out.isNull("visibility") ? null : Show.Visibility.valueOf(out.getString("visibility")));
                // A non-object value under "author" or "category" makes getJSONObject throw, so
                // the show fails rather than dropping the nested object.
                in.setAuthor(out.isNull("author") ? null : UserJsonParser.DECODER.decode(out.getJSONObject("author")));
                in.setCategory(out.isNull("category") ? null : ShowCategoryJsonParser.DECODER.decode(out.getJSONObject("category")));
                // Absent distributions leave the list null rather than empty.
                in.setDistributions(out.isNull("distributions") ? null : JsonUtil.fromJSONArray(out.getJSONArray("distributions"), ShowDistributionJsonParser.DECODER));

				// Each favorite field tries its favorited_ key first, then a shorter name, and
				// otherwise falls back to null or false. For example, {"favorite_at": "X"} with no
				// favorited_at takes X, and when both keys are present the prefixed key wins.
				// ENCODER writes only the prefixed names. Note that the fallback for favorited_at
				// is favorite_at, not plain at.
				in.setFavoritedAt(!out.isNull("favorited_at") ? out.getString("favorited_at") : !out.isNull("favorite_at") ? out.getString("favorite_at") : null);
				in.setFavoritedLastSeenAt(!out.isNull("favorited_last_seen_at") ? out.getString("favorited_last_seen_at") : !out.isNull("last_seen_at") ? out.getString("last_seen_at") : null);
				// The boolean variants fall back to false when neither key holds a value.
				// getBoolean also accepts the strings "true" and "false".
				in.setFavoritedAutodownloadEnabled(!out.isNull("favorited_autodownload_enabled") ? out.getBoolean("favorited_autodownload_enabled") : !out.isNull("autodownload_enabled") ? out.getBoolean("autodownload_enabled") : false);
				in.setFavoritedNotificationsEnabled(!out.isNull("favorited_notifications_enabled") ? out.getBoolean("favorited_notifications_enabled") : !out.isNull("notifications_enabled") ? out.getBoolean("notifications_enabled") : false);
				in.setFavoritedLastEpisodeAt(!out.isNull("favorited_last_episode_at") ? out.getString("favorited_last_episode_at") : !out.isNull("last_episode_at") ? out.getString("last_episode_at") : null);

				in.setOverrideEpisodesSorting(!out.isNull("override_episodes_sorting") ? out.getString("override_episodes_sorting") : null);

                return in;
            }
			catch (JSONException | IllegalArgumentException e)
			{
                // Both exception types are rewrapped with the show prefix, so a failure in the
                // nested category decoder reads as "Unable to parse show JSON: Unable to parse
                // category JSON: ...".
                throw new JSONException("Unable to parse show JSON: " + e.getMessage());
            }
        }
    };

    public static final ApiResponseJsonParser<Show> PARSER = new ApiResponseJsonParser<Show>()
	{
        @Override
        public Show parse(JSONObject out) throws JSONException
		{
            return DECODER.decode(out);
        }
    };

}
