package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.StringUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpisodesLikes extends DatabaseTable {
	private final static Logger LOGGER = LoggerFactory.getLogger(EpisodesLikes.class);
	
	/**
	 * @see com.telmezo.data.database.tables.DatabaseTable#create()
	 */
	@Override
	public void create() {
		_db.execSQL("CREATE TABLE episodes_likes (" + 
			"user_id INTEGER NOT NULL, " +
			"episode_id INTEGER NOT NULL, " +
			"liked_at TEXT NOT NULL, " +
			"PRIMARY KEY (user_id, episode_id)" + 
		")");
		
		// Supports listing a user's likes with the newest first.
		_db.execSQL("CREATE INDEX episodes_likes_user_id_liked_at_idx ON episodes_likes (user_id, liked_at DESC)");
		_db.execSQL("CREATE INDEX episodes_likes_episode_id_idx ON episodes_likes (episode_id)");
	}
	
	/**
	 * @see com.telmezo.data.database.tables.DatabaseTable#upgrade(int,int)
	 */
	@Override
	public boolean upgrade(int oldVersion, int newVersion) {
		// Below version 28 the table is dropped and rebuilt, so stored likes are lost.
		boolean hasBeenUpgraded = oldVersion < 28;
		
		if (oldVersion < 28) {
			_db.execSQL("DROP TABLE IF EXISTS episodes_likes");
			
			create();
		}
		
		return hasBeenUpgraded;
	}
	
	/**
	 * Insert a new episode like into the database. It does automatically
	 * ignore duplicates.
	 * 
	 * @param userId
	 * @param episode
	 * 
	 * @return Return true if the episode's like has been inserted into the database, false otherwise (like already exists or missing liked_at)
	 * 
	 * @throws IOException
	 */
	public boolean insert(int userId, Episode episode) throws IOException {
		// Checked before touching the database because liked_at is NOT NULL.
		if (StringUtil.isEmpty(episode.getLikedAt())) {
			return false;
		}
		
		SQLiteStatement statement = null;
		
		try {
			// Create the statement
			statement = _db.compileStatement("INSERT OR IGNORE INTO episodes_likes (user_id, episode_id, liked_at) VALUES (?, ?, ?)");
			statement.clearBindings();
			statement.bindLong(1, userId);
			statement.bindLong(2, episode.getEpisodeId());
			statement.bindString(3, episode.getLikedAt());

			// A like that already exists is ignored, which returns false, and its date is kept.
			return statement.executeInsert() > 0 ? true : false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}
	
	/**
	 * Update an existing episode like's data on the database.
	 * 
	 * @param userId
	 * @param episode
	 * 
	 * @return Return true if the episode's like has been updated into the database, false otherwise (like not exists or missing liked_at)
	 * 
	 * @throws IOException
	 */
	public boolean update(int userId, Episode episode) throws IOException {
		if (StringUtil.isEmpty(episode.getLikedAt())) {
			return false;
		}
		
		SQLiteStatement statement = null;
		
		try {
			// Create the statement
			statement = _db.compileStatement("UPDATE episodes_likes SET liked_at = ? WHERE user_id = ? AND episode_id = ?");
			statement.clearBindings();
			statement.bindString(1, episode.getLikedAt());
			statement.bindLong(2, userId);
			statement.bindLong(3, episode.getEpisodeId());
			
			return statement.executeUpdateDelete() > 0 ? true : false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		} 
	}

	/**
	 * Delete an exising episode like from the database.
	 * 
	 * @param userId
	 * @param episodeId
	 * 
	 * @return Return true if the episode's like was existing and has been removed from the database, false otherwise (not existing).
	 */
	public boolean delete(int userId, int episodeId) {
		SQLiteStatement statement = null;
		
		try {
			// Create the statement
			statement = _db.compileStatement("DELETE FROM episodes_likes WHERE user_id = ? AND episode_id = ?");
			statement.clearBindings();
			statement.bindLong(1, userId);
			statement.bindLong(2, episodeId);

			return statement.executeUpdateDelete() > 0 ? true : false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}
	
	/**
	 * Delete all episodes likes for the specified userId.
	 * 
	 * @param userId
	 */
	public void truncate(int userId) {
		SQLiteStatement statement = null;
		
		try {
			// Create the statement
			statement = _db.compileStatement("DELETE FROM episodes_likes WHERE user_id = ?");
			statement.clearBindings();
			statement.bindLong(1, userId);
			// The number of deleted rows is not returned.
			statement.executeUpdateDelete();
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}
	
	/**
	 * Builds an instance with no database or name; any query on it will fail.
	 */
	protected EpisodesLikes() {
		super(null, null);
	}
	
	public EpisodesLikes(SQLiteDatabase db) {
		super(db, "episodes_likes");
	}
	
}
