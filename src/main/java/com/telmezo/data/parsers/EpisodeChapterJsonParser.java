/*
 * Decodes episode chapter objects from API JSON; there is no encoder. PARSER only adapts DECODER
 * to the ApiResponseJsonParser interface so that response-handling code can use it. Only
 * chapter_id is required, and every other field falls back to null or 0.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.models.EpisodeChapter;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeChapterJsonParser
{

    public static final JsonDecoder<EpisodeChapter> DECODER = new JsonDecoder<EpisodeChapter>()
	{
		@Override
		public EpisodeChapter decode(JSONObject out) throws JSONException
		{
			if (out == null)
				return null;

			try
			{
				// Parse JSON
				EpisodeChapter in = new EpisodeChapter(out.getInt("chapter_id"));
				in.setTitle(out.isNull("title") ? null : out.getString("title"));
				// A missing or null starts_at becomes 0 instead of failing the chapter.
				in.setStartsAt(out.isNull("starts_at") ? 0 : out.getLong("starts_at"));
				in.setExternalUrl(out.isNull("external_url") ? null : out.getString("external_url"));
				in.setImageOriginalUrl(out.isNull("image_original_url") ? null : out.getString("image_original_url"));

				return in;
			}
			catch (Exception e)
			{
				throw new JSONException("Unable to parse episode chapter JSON: " + e.getMessage());
			}
		}
	};

	public static final ApiResponseJsonParser<EpisodeChapter> PARSER = new ApiResponseJsonParser<EpisodeChapter>()
	{
		@Override
		public EpisodeChapter parse(JSONObject out) throws JSONException
		{
			return DECODER.decode(out);
		}
	};

}
