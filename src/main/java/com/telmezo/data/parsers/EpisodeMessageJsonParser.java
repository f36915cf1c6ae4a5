/*
 * Decodes chat messages attached to an episode from API JSON into EpisodeMessage objects; there is
 * no encoder. Only message_id is required, and other fields default to null, 0 or false. Every
 * message produced here is tagged with the SEND_SUCCESS status in its metadata.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.EpisodeMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeMessageJsonParser
{
	public static final ApiResponseJsonParser<EpisodeMessage> PARSER = new ApiResponseJsonParser<EpisodeMessage>()
	{
		@Override
		public EpisodeMessage parse(JSONObject out) throws JSONException
		{
			try
			{
				// Parse JSON
				EpisodeMessage in = new EpisodeMessage(out.getInt("message_id"));

                in.setLocalId(out.isNull("local_id") ? null : out.getString("local_id"));

				// optInt without a default returns 0 when episode_id is missing or not a number.
				in.setEpisodeId(out.optInt("episode_id"));

				in.setText(out.isNull("text") ? null : out.getString("text"));
				in.setCreatedAt(out.isNull("created_at") ? null : out.getString("created_at"));

				in.setAuthorId(out.optInt("author_id", 0));
				in.setAuthorFullname(out.isNull("author_fullname") ? null : out.getString("author_fullname"));
				in.setAuthorSiteUrl(out.isNull("author_site_url") ? null : out.getString("author_site_url"));
				in.setAuthorImageOriginalUrl(out.isNull("author_image_original_url") ? null : out.getString("author_image_original_url"));
				in.setAuthorOwner(out.optBoolean("author_is_owner", false));

				in.setAppName(out.isNull("app_name") ? null : out.getString("app_name"));
				in.setAppUrl(out.isNull("app_url") ? null : out.getString("app_url"));

				// Set the default value for the status
				in.setMetadata("status", EpisodeMessage.Status.SEND_SUCCESS);

				return in;
			}
			catch (JSONException e)
			{
				// Only JSONException is caught; it is rethrown with a prefix naming the message
				// parser.
				throw new JSONException("Unable to parse episode message JSON: " + e.getMessage());
			}
		}
	};
}
