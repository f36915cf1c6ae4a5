/*
 * Stores each episode in SQLite as one JSON text keyed by episode_id, with show_id and image URL
 * kept in their own columns. Reads LEFT JOIN per-user tables for likes, bookmarks, plays,
 * autodownloads, offline copies and releases. The constructor flags fix which tables are joined.
 * getExportedColumns selects only those tables' columns, and EpisodeCursorParser fills the episode
 * from whatever columns are present. Writes encode the episode with EpisodeJsonParser and bind it
 * into compiled statements, which are closed in finally blocks.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.EpisodeCursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.SqlUtil;
import com.telmezo.data.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Episodes extends DatabaseTable {
	private final static Logger LOGGER = LoggerFactory.getLogger(Episodes.class);
	
	/**
	 * Configuration
	 */
	private final boolean joinPlays;
	private final boolean joinLikes;
	private final boolean joinBookmarks;
	private final boolean joinAutodownloads;
	private final boolean joinOfflines;
	private final boolean joinReleases;
	
	/**
	 * Constructor.
	 * 
	 * @param db
	 * @param joinPlays
	 * @param joinLikes
	 * @param joinBookmarks
	 * @param joinAutodownloads
	 * @param joinOfflines
	 * @param joinReleases
	 */
	public Episodes(SQLiteDatabase db, boolean joinPlays, boolean joinLikes, boolean joinBookmarks, boolean joinAutodownloads, boolean joinOfflines, boolean joinReleases) {
		super(db, "episodes");
		this.joinPlays         = joinPlays;
		this.joinLikes         = joinLikes;
		this.joinBookmarks     = joinBookmarks;
		this.joinAutodownloads = joinAutodownloads;
		this.joinOfflines      = joinOfflines;
		this.joinReleases     = joinReleases;
	}
	
	/**
	 * @see com.telmezo.data.database.tables.DatabaseTable#create()
	 */
	@Override
	public void create() {
		// The episode column holds the whole encoded episode. episode_id is the primary key, so
		// insert ignores a second row with the same id.
		_db.execSQL(
			"CREATE TABLE episodes (" + 
				"episode_id INTEGER NOT NULL, " +
				"show_id INTEGER NOT NULL, " +
				"image_url TEXT, " +
				"episode TEXT NOT NULL, " + 
				"PRIMARY KEY (episode_id)" + 
			")"
		);
	}
	
	/**
	 * @see com.telmezo.data.database.tables.DatabaseTable#upgrade(int,int)
	 */
	@Override
	public boolean upgrade(int oldVersion, int newVersion) {
		// Any stored version below 28 drops and recreates the table empty, which discards every
		// cached episode. From 28 on, nothing changes and false is returned.
		boolean hasBeenUpgraded = oldVersion < 28;
		
		if (oldVersion < 28) {
			_db.execSQL("DROP TABLE IF EXISTS episodes");
			create();
		}
		
		return hasBeenUpgraded;
	}
	
	/**
	 * Get an episode from the database.
	 * 
	 * @param userId
	 * @param episodeId
	 * 
	 * @return Return an episode or null if doesn't exist.
	 */
	public Episode getEpisode(int userId, int episodeId) {
		Cursor cursor = null;
		
		try {
			// joins and parameters grow in step. Each join built with requireUserId true adds one
			// user_id placeholder, so exactly one userId string is added with it. Example: with
			// only joinLikes and joinPlays set, userId 7 and episodeId 42, the arguments become
			// ["7", "7", "42"], and the episode id fills the WHERE placeholder last.
			List<String>   joins      = new ArrayList<String>();
			List<String>   parameters = new ArrayList<String>();
			
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				parameters.add(userId + "");
			}
			
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				parameters.add(userId + "");
			}
			
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				parameters.add(userId + "");
			}
			
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				parameters.add(userId + "");
			}
			
			// This join is built without a user_id condition, so no parameter is added for it.
			if (joinOfflines) {
				// FIXME: should double-check the userId
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}
			
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				parameters.add(userId + "");
			}
			
			// Query the database (episodeId is appended after the join parameters)
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "+ StringUtil.implode(joins, " ") + " " + "WHERE e.episode_id = ?", ArrayUtil.merge(parameters.toArray(new String[parameters.size()]), new String[] { episodeId + "" }));
			
			// No results
			if (cursor.getCount() == 0) {
				return null;
			}
			
			// Parse data
			cursor.moveToFirst();
			return EpisodeCursorParser.PARSER.parse(cursor);
			
		} catch (Exception e) {
			// Any failure, whether in the query or in parsing, is logged and falls through to
			// return null. This is the same result as a missing episode.
			LOGGER.error("Error while fetching episode: " + episodeId + " for user: " + userId + ", message: " + e.getMessage());
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}

	/**
	 * Get specific episodes from the database.
	 * 
	 * @param userId
	 * @param episodeIds
	 * @return
	 */
	public List<Episode> getEpisodes(int userId, int[] episodeIds) {
		List<Episode> episodes = new ArrayList<Episode>();
		
		// Ensure the episodeIds is not empty
		if (episodeIds.length == 0) {
			// An empty id array returns an empty list without querying the database.
			return episodes;
		} 
		
		Cursor cursor = null;
		
		// Unlike getEpisode, errors from the query itself are not caught here and reach the
		// caller. Only the cursor is closed.
		try {
			// Same pairing of joins and userId parameters as getEpisode. The id parameters come
			// after them because the IN condition follows the joins in the SQL.
			List<String>   joins      = new ArrayList<String>();
			List<String>   parameters = new ArrayList<String>();
			
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				parameters.add(userId + "");
			}
			
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				parameters.add(userId + "");
			}
			
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				parameters.add(userId + "");
			}
			
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				parameters.add(userId + "");
			}
			
			if (joinOfflines) {
				// FIXME: should double-check the userId
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}
			
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				parameters.add(userId + "");
			}
			
			// Query the database
			cursor = _db.rawQuery(
				"SELECT " + getExportedColumns() + " FROM episodes e " + 
						StringUtil.implode(joins, " ") + " " + 
						SqlUtil.generateSqlInCondition("e.episode_id", "WHERE", episodeIds) + 
						"ORDER BY e.episode_id", 
				ArrayUtil.merge(parameters.toArray(new String[parameters.size()]), SqlUtil.generateSqlInParameters(episodeIds))
			);
			
			// Parse data
			while (cursor.moveToNext()) {
				try {
					// A row that fails to parse is logged and skipped, and ids with no stored row
					// are simply absent. The list can therefore be shorter than episodeIds, and it
					// is in episode_id order, not input order.
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return episodes;
	}
	
	/**
	 * Insert a new episode into the database. It does automatically
	 * ignore duplicates.
	 * 
	 * @param episode
	 * 
	 * @return Return true if the episode has been inserted into the database, false otherwise (already exists)
	 * 
	 * @throws IOException
	 */
	public boolean insert(Episode episode) throws IOException {
		SQLiteStatement statement = null;
		
		try {
			// A zero show_id is rejected before encoding, so no row is written without a show.
			if (episode.getShowId() == 0) {
				LOGGER.warn("Invalid show_id for episode: " + episode);
				return false;
			}
			
			JSONObject output = EpisodeJsonParser.ENCODER.encode(episode);
			
			if (output == null) {
				LOGGER.warn("Unable to encode episode " + episode + ": output is null");
				return false;
			}
			
			// Create the statement
			statement = _db.compileStatement("INSERT OR IGNORE INTO episodes (episode_id, show_id, image_url, episode) VALUES (?, ?, ?, ?)");
			statement.clearBindings();
			statement.bindLong(1, episode.getEpisodeId());
			statement.bindLong(2, episode.getShowId());
			// bindString does not accept null, so a missing image URL is bound as SQL NULL
			// explicitly.
			if (episode.getImageOriginalUrl() != null) statement.bindString(3, episode.getImageOriginalUrl()); else statement.bindNull(3);
			statement.bindString(4, output.toString());

			// An existing row with the same episode_id is left untouched and executeInsert returns
			// -1, giving false. Changing stored data therefore needs update.
			return statement.executeInsert() > 0 ? true : false;
		} catch (JSONException e) {
			LOGGER.error("Unable to encode episode " + episode.getEpisodeId() + ", message: " + e.getMessage());
			return false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}
	
	/**
	 * Update an existing episode's data on the database.
	 * 
	 * @param episode
	 * 
	 * @return Return true if the episode has been updated on the database, false otherwise (not exists)
	 * 
	 * @throws IOException
	 */
	public boolean update(Episode episode) throws IOException {
		SQLiteStatement statement = null;
		
		try {
			// Same checks as insert: a zero show_id or a null encoding returns false before any
			// SQL runs.
			if (episode.getShowId() == 0) {
				LOGGER.warn("Invalid show_id for episode: " + episode);
				return false;
			}
			
			JSONObject output = EpisodeJsonParser.ENCODER.encode(episode);
			
			if (output == null) {
				LOGGER.warn("Unable to encode episode " + episode + ": output is null");
				return false;
			}
			
			// Create the statement
			statement = _db.compileStatement("UPDATE episodes SET show_id = ?, image_url = ?, episode = ? WHERE episode_id = ?");
			statement.clearBindings();
			statement.bindLong(1, episode.getShowId());
			if (episode.getImageOriginalUrl() != null) statement.bindString(2, episode.getImageOriginalUrl()); else statement.bindNull(2);
			statement.bindString(3, output.toString());
			// The episode_id is bound last because it fills the WHERE placeholder, after the three
			// SET ones.
			statement.bindLong(4, episode.getEpisodeId());

			// Only an existing episode_id is changed. If none matches, 0 rows are affected and
			// false is returned; nothing is inserted.
			return statement.executeUpdateDelete() > 0 ? true : false;
		} catch (JSONException e) {
			LOGGER.error("Unable to encode episode " + episode.getEpisodeId() + ", message: " + e.getMessage());
			return false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}
	
	/**
	 * Get the columns included into the exported episode object.
	 * 
	 * @return
	 */
	private String getExportedColumns() {
		// e.* supplies the stored columns, including the episode JSON. Each enabled join adds the
		// columns EpisodeCursorParser reads by name, and last_position is renamed to match it.
		// Example: with only joinOfflines set, the result is "e.*, eo.offline_at,
		// eo.offline_status, eo.offline_filepath".
		return 
			  "e.*" + 
			(joinLikes         ? ", el.liked_at" : "") + 
			(joinBookmarks     ? ", eb.bookmarked_at" : "") + 
			(joinPlays         ? ", ep.played_at, ep.last_position AS played_last_position" : "") + 
			(joinAutodownloads ? ", ead.autodownloaded_at" : "") + 
			(joinOfflines      ? ", eo.offline_at, eo.offline_status, eo.offline_filepath" : "") +
			(joinReleases      ? ", er.released_at" : "");
	}
	
	/**
	 * Generate a query JOIN statement.
	 * 
	 * @param join
	 * @param table
	 * @param alias
	 * @param requireUserId
	 * 
	 * @return
	 */
	private String generateTableJoin(String join, String table, String alias, boolean requireUserId) {
		// SqlUtil builds the join on episode_id against alias e. With requireUserId it appends one
		// user_id placeholder, which is why callers add exactly one userId parameter for each such
		// join.
		return SqlUtil.generateSqlJoinCondition(join, table, alias, "episode_id", "e") + (requireUserId ? " AND " + alias + ".user_id = ?" : ""); 
	}
	
}
