/*
 * Maps the cursor's current row to one T, or throws on failure.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

public interface CursorParser<T> {
	public T parse(Cursor cursor) throws Exception;
}
