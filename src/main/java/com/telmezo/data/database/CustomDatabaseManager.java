/*
 * Configures the "TelmezoCustom" SQLite database at schema version 36 by default. It registers
 * four tables: queued jobs, episodes, episode plays and revisions. The base class creates or
 * upgrades these tables in the order they are added here.
 */
package com.telmezo.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.database.tables.Revisions;

import java.util.Map;

/**
 * Custom instance of database manager
 */
public class CustomDatabaseManager extends DatabaseManager {

    public CustomDatabaseManager(final Context context, final EventBus eventBus) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, passing
        // the stored and the new version to each table.
        this(context, eventBus, 36);
    }


    public CustomDatabaseManager(final Context context, final EventBus eventBus, final int dbVersion) {
        super(context, eventBus, "TelmezoCustom", dbVersion);
    }


    /** {@inheritDoc} */
    @Override
    protected void _onConfigureTables(SQLiteDatabase db, Map<Class, DatabaseTable> tables) {
        // The map keeps insertion order, so this order is the order of creation and upgrade.
        tables.put(QueuedJobs.class, new QueuedJobs(db));
        tables.put(Episodes.class, new Episodes(db, true, false, false, false, false, false));
        tables.put(EpisodesPlays.class, new EpisodesPlays(db));
        // The plays sync keeps its revision here.
        tables.put(Revisions.class, new Revisions(db));
    }
}
