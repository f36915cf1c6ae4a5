/*
 * Rebuilds an Episode from one query row. The JSON text in the episode column gives the base
 * object, and per-user state columns then overwrite its fields. Those columns exist only when the
 * query joined the matching table, so absent ones leave the fields null, 0 or with a null offline
 * status.
 */
package com.telmezo.data.database.parsers;

import static com.telmezo.data.database.parsers.CursorParserUtil.getOptionalEnum;
import static com.telmezo.data.database.parsers.CursorParserUtil.getOptionalLong;
import static com.telmezo.data.database.parsers.CursorParserUtil.getOptionalString;

import android.database.Cursor;

import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeCursorParser {

	// ----------------------------------------------------------
	// Parser
	// ----------------------------------------------------------

	public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
		@Override
		public Episode parse(Cursor cursor) throws Exception {
			try {
				// The episode column must be present and hold valid JSON. The other columns are
				// all optional.
				Episode episode = EpisodeJsonParser.DECODER.decode(new JSONObject(cursor.getString(cursor.getColumnIndex("episode"))));
				episode.setLikedAt(getOptionalString(cursor, "liked_at"));
				episode.setBookmarkedAt(getOptionalString(cursor, "bookmarked_at"));
				episode.setPlayedAt(getOptionalString(cursor, "played_at"));
				episode.setPlayedLastPosition(getOptionalLong(cursor, "played_last_position"));
				episode.setAutoDownloadedAt(getOptionalString(cursor, "autodownloaded_at"));
				episode.setOfflineAt(getOptionalString(cursor, "offline_at"));
				// An offline_status text that names no Episode.OfflineStatus constant becomes
				// null.
				episode.setOfflineStatus(getOptionalEnum(cursor, "offline_status", Episode.OfflineStatus.class));
				episode.setOfflineFilepath(getOptionalString(cursor, "offline_filepath"));
				episode.setReleasedAt(getOptionalString(cursor, "released_at"));
				return episode;

			} catch (JSONException ex) {
				// Only the decoder's message is carried over, with a prefix. The original
				// exception is not attached as a cause.
				throw new JSONException("Unable to decode episode from cursor: " + ex.getMessage());
			}
		}
	};

}
