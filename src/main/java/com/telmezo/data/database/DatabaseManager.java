/*
 * Extends SQLiteOpenHelper so a subclass declares its tables once, and the base creates or
 * upgrades each one in registration order. The table map is built in onConfigure, which the helper
 * calls when it opens the database. onCreate and onUpgrade also build the map if it is still
 * missing. The names of tables created or upgraded are collected in _changedTables.
 */
package com.telmezo.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.tables.DatabaseTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DatabaseManager extends SQLiteOpenHelper {

    private final Logger LOGGER = LoggerFactory.getLogger(DatabaseManager.class);

    private Map<Class, DatabaseTable> _tables;
    /**
     * Appended by onCreate for every table and by onUpgrade only for tables that report a change.
     */
    private List<String> _changedTables = new ArrayList<>();

    protected DatabaseManager(final Context context, final EventBus eventBus, final String tag, final int dbVersion) {
        // A null cursor factory means SQLite's default cursors are used.
        super(context, tag, null, dbVersion);

        // Open the database like this in order to make onCreate called
        SQLiteDatabase db = this.getWritableDatabase();

        // Make sure the tables are configured even if onConfigure was not called
        if(this._tables == null) {
            this.onConfigure(db);
        }
    }


    @SuppressWarnings("unchecked")
    public <T extends DatabaseTable> T getTable(Class<T> cls) {
        // Returns null for a class the subclass did not register. The constructor ensures the map
        // exists before any caller can reach this method.
        return (T)this._tables.get(cls);
    }


    @Override
    public void onConfigure(SQLiteDatabase db) {
        this.LOGGER.info("Configuring database");

        // Each call replaces the whole map with fresh table objects bound to the given database
        // handle. The LinkedHashMap keeps the subclass's insertion order.
        this._tables = new LinkedHashMap<>();
        _onConfigureTables(db, this._tables);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        if(this._tables == null) {
            this.onConfigure(db);
        }

        this.LOGGER.info("Creating database");

        for (DatabaseTable table: this._tables.values()) {
            this.LOGGER.info("Creating table " + table.getName());
            // A fresh database creates every registered table, so every name is recorded as
            // changed.
            table.create();
            this._changedTables.add(table.getName());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(this._tables == null) {
            this.onConfigure(db);
        }

        this.LOGGER.info("Upgrading database from version " + oldVersion + " to " + newVersion);

        for (DatabaseTable table: this._tables.values()) {
            this.LOGGER.info("Upgrading table " + table.getName());
            // Each table decides from the two version numbers whether it needs changes; only a
            // true result is recorded.
            if(table.upgrade(oldVersion, newVersion)) {
                this._changedTables.add(table.getName());
            }
        }
    }

    /**
     * Configure tables
     */
    protected abstract void _onConfigureTables(final SQLiteDatabase db, final Map<Class, DatabaseTable> tables);
}
