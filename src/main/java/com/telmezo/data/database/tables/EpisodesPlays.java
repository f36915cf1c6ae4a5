/*
 * Keeps, per user, which episodes were played, when, and the last playback position, in an
 * episodes_plays SQLite table keyed by user and episode. insert adds a row only for an episode
 * model that carries a played-at value. update rewrites only played_at of an existing row, and
 * updateLastPosition moves the stored position separately. updateOwnership hands a row to another
 * user, delete and truncate remove one row or all of a user's rows, and getEpisodesId reads a
 * user's episode ids back, most recent play first. Each method compiles its statement on the call
 * and closes it in a finally block, so no statement is kept between calls.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table to store the episodes played by the user and the last position
 * inside the play session, stored locally.
 *
 */
public class EpisodesPlays extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesPlays.class);

    public EpisodesPlays(SQLiteDatabase db) {
        super(db, "episodes_plays");
    }

    @Override
    public void create() {
        // The composite primary key allows one row per user and episode, which the OR IGNORE in
        // insert and in updateOwnership depend on; last_position starts at 0 when not supplied.
        _db.execSQL("CREATE TABLE episodes_plays (user_id INTEGER NOT NULL, episode_id INTEGER NOT NULL, " +
                    "played_at TEXT NOT NULL, last_position INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (user_id, episode_id))");
        // Serves getEpisodesId, which filters on user_id and sorts by played_at descending.
        _db.execSQL("CREATE INDEX episodes_plays_user_id_played_at_idx ON episodes_plays (user_id, played_at DESC)");
        _db.execSQL("CREATE INDEX episodes_plays_episode_id_idx ON episodes_plays (episode_id)");
    }

    @Override
    public boolean upgrade(int fromVersion, int toVersion) {
        // Database 28
        if (fromVersion < 28) {
            // Any schema older than 28 is dropped and rebuilt, so stored plays are lost; true
            // reports that the table changed, and false leaves a current table untouched.
            _db.execSQL("DROP TABLE IF EXISTS episodes_plays");
            create();

            return true;
        }

        return false;
    }

    public boolean insert(int userId, Episode episode) throws IOException {
        SQLiteStatement statement = null;

        // Protect for lazy created episode model (without playedAt set)
        if (StringUtil.isEmpty(episode.getPlayedAt())) {
            // Returns before any statement is compiled, so nothing is written for such a model.
            return false;
        }

        try {
            // OR IGNORE keeps an existing row for the same user and episode as it is, including
            // its played_at and last_position.
            statement = _db.compileStatement("INSERT OR IGNORE INTO episodes_plays (user_id, episode_id, played_at, last_position) VALUES (?, ?, ?, ?)");

            statement.clearBindings();
            statement.bindLong(1, userId);
            statement.bindLong(2, episode.getEpisodeId());
            statement.bindString(3, episode.getPlayedAt());
            statement.bindLong(4, episode.getPlayedLastPosition());


            // Android reports -1 instead of a row id when nothing was inserted, so an ignored
            // duplicate makes this return false.
            long result = statement.executeInsert();

            return result > 0;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public boolean update(int userId, Episode episode) throws IOException {
        SQLiteStatement statement = null;

        // Protect for lazy created episode model (without playedAt set)
        if (StringUtil.isEmpty(episode.getPlayedAt())) {
            return false;
        }

        try {
            // Only played_at changes and last_position is kept; a missing row makes this return
            // false rather than creating one.
            statement = _db.compileStatement("UPDATE episodes_plays SET played_at = ? WHERE user_id = ? AND episode_id = ?");

            statement.clearBindings();
            statement.bindString(1, episode.getPlayedAt());
            statement.bindLong(2, userId);
            statement.bindLong(3, episode.getEpisodeId());

            int result = statement.executeUpdateDelete();

            return result > 0;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public boolean delete(int userId, int episodeId) {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement("DELETE FROM episodes_plays WHERE user_id = ? AND episode_id = ?");

            statement.clearBindings();
            statement.bindLong(1, userId);
            statement.bindLong(2, episodeId);

            int result = statement.executeUpdateDelete();

            // True only when the pair existed; deleting a missing row is not an error.
            return result > 0;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public void truncate(int userId) {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement("DELETE FROM episodes_plays WHERE user_id = ?");

            statement.clearBindings();
            statement.bindLong(1, userId);

            // The count of removed rows is not used, so a user with no plays passes silently.
            statement.executeUpdateDelete();
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /** Update the episode owner. If an episode with the same id already belongs to the new
     * user id, this update will be ignored (due to unique constrain)
     */
    public boolean updateOwnership(int oldUserId, int newUserId, int episodeId) {
        SQLiteStatement statement = null;

        try {
            // If newUserId already has a row for this episode the primary key would clash; OR
            // IGNORE then skips the change, the row stays with oldUserId and the method returns
            // false.
            statement = _db.compileStatement("UPDATE OR IGNORE episodes_plays SET user_id = ? WHERE user_id = ? AND episode_id = ?");

            statement.clearBindings();

            statement.bindLong(1, newUserId);
            statement.bindLong(2, oldUserId);
            statement.bindLong(3, episodeId);

            int result = statement.executeUpdateDelete();

            return result > 0;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Stores the position exactly as given, with no range check, and returns false when the user
     * has no row for the episode, because the statement only updates and never inserts.
     */
    public boolean updateLastPosition(int userId, int episodeId, long lastPosition) {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement("UPDATE OR IGNORE episodes_plays SET last_position = ? WHERE user_id = ? AND episode_id = ?");

            statement.clearBindings();

            statement.bindLong(1, lastPosition);
            statement.bindLong(2, userId);
            statement.bindLong(3, episodeId);

            int result = statement.executeUpdateDelete();

            return result > 0;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public List<Integer> getEpisodesId(int userId) {
        List<Integer> episodesId = new ArrayList<Integer>();
        Cursor cursor = null;

        try {
            // played_at is TEXT, so rows are ordered by string comparison; ties fall back to
            // ascending episode_id, which gives a stable order for plays stamped with the same
            // value.
            cursor = _db.rawQuery(
                "SELECT DISTINCT(episode_id) FROM episodes_plays WHERE user_id = ? ORDER BY played_at DESC, episode_id ASC",
                new String[] { "" + userId }
            );

            // Collect the played episode ids
            while (cursor.moveToNext()) {
                try {
                    // A row that fails to read is logged and skipped, so the list can be shorter
                    // than the number of matching rows.
                    episodesId.add(cursor.getInt(0));
                }
                catch (Exception e) {
                    LOGGER.error("Error while fetching played episodes id, message: " + e.getMessage());
                }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A user with no plays gets an empty list, not null.
        return episodesId;
    }
}
