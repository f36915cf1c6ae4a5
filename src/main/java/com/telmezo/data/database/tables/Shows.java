/*
 * Reads shows from a shows table and adds one user's favorite and episode-sorting data to each by
 * joining shows_favorites and shows_sorting. getShow and getShows build the same join from
 * getExportedColumns and differ only in their WHERE clause, and ShowCursorParser turns each row
 * into a Show.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;

import com.telmezo.data.database.parsers.ShowCursorParser;
import com.telmezo.data.models.Show;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.SqlUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table to store shows. Reads join the user's favorite and sorting
 * information for each show.
 */
public class Shows extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(Shows.class);

    protected Shows() {
        super(null, null);
    }

    @Override
    public void create() {
        // Each show is one row keyed by show_id; image_url is optional.
        _db.execSQL("CREATE TABLE shows (show_id INTEGER NOT NULL, image_url TEXT, show TEXT NOT NULL, PRIMARY KEY (show_id))");
    }

    @Override
    public boolean upgrade(int fromVersion, int toVersion) {
        // Database 29
        if (fromVersion < 29) {
            // Before schema 29 the table is dropped and recreated empty.
            _db.execSQL("DROP TABLE IF EXISTS shows");
            create();

            return true;
        }

        return false;
    }

    public Show getShow(int userId, int showId) {
        Cursor cursor = null;

        try {
            // The user filter sits in each ON clause, not in WHERE, so a show with no favorite or
            // sorting row for this user is still returned, with those columns null. The three
            // parameters fill the placeholders in order: user id, user id, show id.
            cursor = _db.rawQuery(
                "SELECT " +
                    getExportedColumns() +
                "FROM shows s " +
                "LEFT JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
                "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
                "WHERE s.show_id = ?",
                new String[] { "" + userId, "" + userId, "" + showId }
            );

            // We expect to have only 1 result (PK filter)
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Only the first row is parsed; null is returned below when the show is missing or
                // the read fails.
                return ShowCursorParser.PARSER.parse(cursor);
            }
        }
        catch (Exception e) {
            LOGGER.error("Error while fetching show: " + showId + " for user: " + userId + ", message: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public List<Show> getShows(int userId, int[] showIds) {
        List<Show> shows = new ArrayList<Show>();

        // Bail out if there's nothing to fetch
        if (showIds.length == 0) {
            // Returning here also avoids building an IN condition with no values.
            return shows;
        }

        Cursor cursor = null;

        try {
            // The argument array must follow the placeholders' order: first the two user ids for
            // the joins, then the IN values produced from showIds. Rows come back sorted by
            // show_id rather than in the order of showIds, and ids absent from the table are
            // simply left out.
            cursor = _db.rawQuery(
                "SELECT " +
                    getExportedColumns() +
                "FROM shows s " +
                "LEFT JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
                "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
                SqlUtil.generateSqlInCondition("s.show_id", "WHERE", showIds) +
                "ORDER BY s.show_id",
                ArrayUtil.merge(
                    new String[][]{
                        { "" + userId, "" + userId },
                        SqlUtil.generateSqlInParameters(showIds)
                    }
                )
            );

            // Parse returned shows
            while (cursor.moveToNext()) {
                try {
                    // A row that fails to parse is logged and skipped, so the list can be shorter
                    // than the number of matched rows.
                    shows.add(ShowCursorParser.PARSER.parse(cursor));
                }
                catch (Exception e) {
                    LOGGER.error("Error while fetching shows, message: " + e.getMessage());
                }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return shows;
    }

    private String getExportedColumns() {
        // The trailing space lets the query text run straight on into FROM. The aliases prefix the
        // favorite columns with favorited_ and the sorting column with override_, which keeps them
        // apart from the show's own columns in s.*.
        return "s.*, " +
               "sf.favorited_at, " +
               "sf.last_episode_at AS favorited_last_episode_at, " +
               "sf.last_seen_at AS favorited_last_seen_at, " +
               "sf.autodownload_enabled AS favorited_autodownload_enabled, " +
               "sf.notifications_enabled AS favorited_notifications_enabled, " +
               "ss.episodes_sorting AS override_episodes_sorting ";

    }
}
