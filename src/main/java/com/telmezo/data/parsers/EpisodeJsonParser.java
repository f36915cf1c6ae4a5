/*
 * Serializes Episode models to JSON and back, including the nested author, show and audio
 * segments, which are handed to UserJsonParser, ShowJsonParser and AudioSegmentJsonParser. ENCODER
 * writes each field under the key DECODER reads, so an episode can be stored as JSON and restored
 * with its local state, such as bookmark, playback position and offline download fields. DECODER
 * requires only episode_id, fills absent values with defaults and wraps any failure in a
 * JSONException. PARSER simply delegates to DECODER.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponseListParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeJsonParser
{
	public static final JsonEncoder<Episode> ENCODER = new JsonEncoder<Episode>()
	{
		@Override
		public org.json.JSONObject encode(Episode in) throws JSONException
		{
			if (in == null)
				return null;

			// Encode JSON
			org.json.JSONObject json = new org.json.JSONObject();
			// org.json's put removes the key when the value is null, so null strings, enums and
			// nested objects are left out rather than written as JSON null. The decoder's isNull
			// checks treat a missing key the same way.
			json.put("episode_id", in.getEpisodeId());
			json.put("title", in.getTitle());
			// Enums are written with toString and read back with valueOf in DECODER, so both must
			// produce the same text for a round trip to work.
			json.put("type", in.getType() != null ? in.getType().toString() : null);
			json.put("duration", in.getDuration());
			json.put("site_url", in.getSiteUrl());
			json.put("image_original_url", in.getImageOriginalUrl());
			json.put("description", in.getDescription());
			json.put("published_at", in.getPublishedAt());
			json.put("likes_count", in.getLikesCount());
			json.put("messages_count", in.getMessagesCount());
			json.put("download_enabled", in.isDownloadEnabled());
			json.put("is_non_stop", in.isNonStopLive());
			json.put("is_on_air", in.isOnAir());
			json.put("tags", JsonUtil.toJSONArray(in.getTags()));
			json.put("explicit", in.isExplicit());
			json.put("auto_published_at", in.getAutoPublishedAt());
			json.put("visibility", in.getVisibility() != null ? in.getVisibility().toString() : null);
			json.put("encoding_status", in.getEncodingStatus() != null ? in.getEncodingStatus().toString() : null);
			json.put("media_url", in.getMediaUrl());

			json.put("author_id", in.getAuthorId());
			json.put("author", UserJsonParser.ENCODER.encode(in.getAuthor()));

			json.put("show_id", in.getShowId());
			json.put("show", ShowJsonParser.ENCODER.encode(in.getShow()));

			json.put("segments", JsonUtil.toJSONArray(in.getSegments(), AudioSegmentJsonParser.ENCODER));

			json.put("bookmarked_at", in.getBookmarkedAt());
			json.put("liked_at", in.getLikedAt());
			json.put("played_at", in.getPlayedAt());
			json.put("played_last_position", in.getPlayedLastPosition());

			json.put("offline_at", in.getOfflineAt());
			json.put("offline_file_path", in.getOfflineFilepath());
			// Written with name(), which DECODER reverses with OfflineStatus.valueOf.
			json.put("offline_status", in.getOfflineStatus().name());

            json.put("autodownloaded_at", in.getAutoDownloadedAt());

			json.put("released_at", in.getReleasedAt());

			return json;
		}
	};

	public static final JsonDecoder<Episode> DECODER = new JsonDecoder<Episode>()
	{
		@Override
		public Episode decode(JSONObject out) throws JSONException
		{
			if (out == null)
				return null;

			try
			{
				// Parse JSON
				Episode in = new Episode(out.getInt("episode_id"));
				in.setTitle(out.isNull("title") ? null : out.getString("title"));
				in.setType(out.has("type") ? Episode.Type.valueOf(out.getString("type")) : null);
				in.setDuration(out.isNull("duration") ? 0 : out.getLong("duration"));
				in.setSiteUrl(out.isNull("site_url") ? null : out.getString("site_url"));
				in.setImageOriginalUrl(out.isNull("image_original_url") ? null : out.getString("image_original_url"));
				in.setDescription(out.isNull("description") ? null : out.getString("description"));
				in.setPublishedAt(out.isNull("published_at") ? null : out.getString("published_at"));
				// optInt returns the given default both when the key is absent and when the value
				// is not a number, so "likes_count": "abc" gives 0 instead of an exception.
				in.setLikesCount(out.optInt("likes_count", 0));
				in.setMessagesCount(out.optInt("messages_count", 0));
				in.setAuthorId(out.optInt("author_id", 0));
				in.setShowId(out.optInt("show_id", 0));
				// download_enabled defaults to true when absent, unlike the other flags here,
				// which default to false.
				in.setDownloadEnabled(out.optBoolean("download_enabled", true));
				in.setNonStopLive(out.optBoolean("is_non_stop", false));
				in.setOnAir(out.optBoolean("is_on_air", false));
				in.setExplicit(out.optBoolean("explicit", false));
				in.setAutoPublishedAt(out.isNull("auto_published_at") ? null : out.getString("auto_published_at"));
				in.setVisibility(out.isNull("visibility") ? null : Episode.Visibility.valueOf(out.getString("visibility")));
				in.setEncodingStatus(out.has("encoding_status") ? Episode.EncodingStatus.valueOf(out.getString("encoding_status")) : null);
				// media_url may hold either a URL string or a boolean. optBoolean returns its
				// default true for a string other than "true" or "false", so a URL passes through
				// to getString. "media_url": false yields false, which is negated to true, so the
				// field becomes null.
				in.setMediaUrl(out.isNull("media_url") || !out.optBoolean("media_url", true) ? null : out.getString("media_url"));
				// Nested author and show objects go through the sibling parsers, so their required
				// fields and failures apply to the episode as well.
				in.setAuthor(out.isNull("author") ? null : UserJsonParser.PARSER.parse(out.optJSONObject("author")));
				in.setShow(out.isNull("show") ? null : ShowJsonParser.PARSER.parse(out.optJSONObject("show")));
				// ApiResponseListParser receives the whole episode object together with the key
				// "segments", not the array itself, along with AudioSegmentJsonParser.PARSER.
				in.setSegments(out.isNull("segments") ? null : new ApiResponseListParser<>(AudioSegmentJsonParser.PARSER, "segments").parse(out));
				in.setTags(JsonUtil.toStringArray(out.optJSONArray("tags")));
				in.setBookmarkedAt(out.isNull("bookmarked_at") ? null : out.getString("bookmarked_at"));
				in.setLikedAt(out.isNull("liked_at") ? null : out.getString("liked_at"));
				in.setPlayedAt(out.isNull("played_at") ? null : out.getString("played_at"));
				in.setPlayedLastPosition(out.isNull("played_last_position") ? 0 : out.getLong("played_last_position"));

				in.setOfflineAt(out.isNull("offline_at") ? null : out.getString("offline_at"));
				in.setOfflineFilepath(out.isNull("offline_file_path") ? null : out.getString("offline_file_path"));
				// An absent or null offline_status decodes as OfflineStatus.NONE rather than null.
				// An unknown name makes valueOf throw.
				in.setOfflineStatus(out.isNull("offline_status") ? Episode.OfflineStatus.NONE : Episode.OfflineStatus.valueOf(out.getString("offline_status")));

                in.setAutoDownloadedAt(out.isNull("autodownloaded_at") ? null : out.getString("autodownloaded_at"));

                in.setReleasedAt(out.isNull("released_at") ? null : out.getString("released_at"));

				return in;
			}
			catch (Exception e)
			{
				// Catching Exception, not just JSONException, also converts
				// IllegalArgumentException from the enum valueOf calls, so callers see a single
				// exception type. Only the message of the original error is kept.
				throw new JSONException("Unable to parse episode JSON: " + e.getMessage());
			}
		}
	};

	public static final ApiResponseJsonParser<Episode> PARSER = new ApiResponseJsonParser<Episode>()
	{
		@Override
		public Episode parse(JSONObject out) throws JSONException
		{
			return DECODER.decode(out);
		}
	};

}
