/*
 * Reads one column of the cursor's current row by name. When the cursor lacks the column
 * (getColumnIndex gives -1), each method returns a default instead of failing: null for strings
 * and enums, 0 for longs, false for booleans.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

public class CursorParserUtil {

	public static String getOptionalString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index == -1 ? null : cursor.getString(index);
	}

	public static long getOptionalLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index == -1 ? 0 : cursor.getLong(index);
	}

	public static boolean getOptionalBoolean(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// Any stored number above zero is true. Zero, a negative number or a missing column is
		// false.
		return index != -1 && cursor.getLong(index) > 0;
	}

	public static <T extends Enum<T>> T getOptionalEnum(Cursor cursor, String column, Class<T> classType) {
		int index = cursor.getColumnIndex(column);
		String value = index == -1 ? null : cursor.getString(index);

		if (value == null) {
			return null;
		}

		try {
			return Enum.valueOf(classType, value);

		} catch (IllegalArgumentException ex) {
			// A stored name that matches no constant of classType gives null, not an error.
			return null;
		}
	}

}
