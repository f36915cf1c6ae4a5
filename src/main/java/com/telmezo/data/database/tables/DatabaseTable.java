package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * A single table tied to one database handle; subclasses own their schema and its migrations.
 */
public abstract class DatabaseTable {
	
	/**
	 * The SQLite database
	 */
	protected final SQLiteDatabase _db;
	
	/**
	 * Name of the table
	 */
	private final String _name;
	
	/**
	 * Constructor
	 */
	public DatabaseTable(SQLiteDatabase db, String name) {
		_db   = db;
		_name = name;
	}
	
	/**
	 * Get the table name.
	 * 
	 * @return
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * Create the table onto the database.
	 */
	abstract public void create();
	
	/**
	 * Upgrade the table from a different version.
	 * 
	 * @param oldVersion
	 * @param newVersion
	 * 
	 * @return Return true if an upgrade was done/needed, false otherwise.
	 */
	abstract public boolean upgrade(int oldVersion, int newVersion);
	
}
