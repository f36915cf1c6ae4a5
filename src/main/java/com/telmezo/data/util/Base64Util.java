package com.telmezo.data.util;

import android.util.Base64;

/**
 * Various utils to make Base64 conversion easier
 */
public class Base64Util {

	/**
	 * Encode bytes to Base64
	 */
	public static String encode(byte[] bytes) {
		// Null input gives null rather than an empty string.
		if (bytes == null) {
			return null;
		}
		
		// NO_WRAP keeps the output on one line with no line breaks inserted.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
	
}
