/*
 * Stores one revision number per table name and user in a revisions table; getRevision reads it
 * and saveRevision overwrites it.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Revisions table is used to save the latest revision number
 * related to a specific database table, per user.
 *
 */
public class Revisions extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(Revisions.class);

    protected Revisions() {
        super(null, null);
    }

    public Revisions(SQLiteDatabase db) {
        super(db, "revisions");
    }

    @Override
    public void create() {
        LOGGER.info("Creating database table revisions");

        _db.execSQL("CREATE TABLE revisions (table_name TEXT NOT NULL, user_id INTEGER NOT NULL, revision INTEGER NOT NULL, PRIMARY KEY (table_name, user_id))");
    }

    @Override
    public boolean upgrade(int fromVersion, int toVersion) {
        // Database 7
        if (fromVersion < 7) {
            // Tables older than schema 7 are rebuilt, so every stored revision becomes absent.
            _db.execSQL("DROP TABLE IF EXISTS revisions");
            create();

            return true;
        }

        return false;
    }

    public long getRevision(String tableName, int userId) {
        Cursor cursor = null;

        try {
            cursor = _db.rawQuery(
                    "SELECT revision FROM revisions WHERE table_name = ? AND user_id = ?",
                    new String[]{tableName, "" + userId}
            );

            // No revision stored yet
            if (cursor.getCount() == 0) {
                // 0 stands for no stored revision, and the catch below also ends in 0, so a read
                // error looks the same as a missing row.
                return 0;
            }

            cursor.moveToFirst();

            // The primary key allows at most one row for the pair, so the first row is the only
            // one.
            return cursor.getLong(cursor.getColumnIndex("revision"));
        } catch (Exception e) {
            LOGGER.error("Error while fetching revision shows, message: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    public void saveRevision(String tableName, int userId, long revision) {
        // OR REPLACE overwrites the row for the same table name and user, so the last call wins;
        // the values follow the column order revision, table_name, user_id.
        String sql = "INSERT OR REPLACE INTO revisions (revision, table_name, user_id) VALUES (?,?,?)";

        _db.execSQL(sql, new Object[]{revision, tableName, userId});
    }
}
