/*
 * Rebuilds a Show from one query row. The JSON in the show column gives the base object, and the
 * favourite and sorting columns then overwrite its fields. Those columns are optional, so when the
 * query did not select them the fields become null or false.
 */
package com.telmezo.data.database.parsers;

import static com.telmezo.data.database.parsers.CursorParserUtil.getOptionalBoolean;
import static com.telmezo.data.database.parsers.CursorParserUtil.getOptionalString;

import android.database.Cursor;

import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.ShowJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCursorParser {

	// ----------------------------------------------------------
	// Parser
	// ----------------------------------------------------------

	public static final CursorParser<Show> PARSER = new CursorParser<Show>() {
		@Override
		public Show parse(Cursor cursor) throws Exception {
			try {
				Show show = ShowJsonParser.DECODER.decode(new JSONObject(cursor.getString(cursor.getColumnIndex("show"))));
				show.setFavoritedAt(getOptionalString(cursor, "favorited_at"));
				show.setFavoritedLastEpisodeAt(getOptionalString(cursor, "favorited_last_episode_at"));
				show.setFavoritedLastSeenAt(getOptionalString(cursor, "favorited_last_seen_at"));
				// Both flags count as enabled only when the stored number is above zero. A missing
				// column reads as false.
				show.setFavoritedNotificationsEnabled(getOptionalBoolean(cursor, "favorited_notifications_enabled"));
				show.setFavoritedAutodownloadEnabled(getOptionalBoolean(cursor, "favorited_autodownload_enabled"));
				show.setOverrideEpisodesSorting(getOptionalString(cursor, "override_episodes_sorting"));
				return show;
			} catch (JSONException ex) {
				// The JSON error is replaced by a new one that holds just its message with a
				// prefix.
				throw new JSONException("Unable to decode episode from cursor: " + ex.getMessage());
			}
		}
	};

}
