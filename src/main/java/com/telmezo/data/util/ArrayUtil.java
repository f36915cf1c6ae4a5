package com.telmezo.data.util;

import java.lang.reflect.Array;

/**
 * A utility class to quickly manipulate arrays
 */
public class ArrayUtil {

	/**
	 * Merge a list of arrays into 1
	 * 
	 * @param arrays : To list of arrays to merge
	 */
	@SafeVarargs
	public static <T> T[] merge(T[]... arrays) {
		// Determine total length
		int totalLength = 0;
		T[] first = null;

		// Null arrays among the arguments are skipped, both when sizing and when copying, so they
		// add no elements.
		for (T[] array : arrays) {
			if (array != null) {
				if (first == null) {
					first = array;
				}
				totalLength += array.length;
			}
		}

		// Create new array
		@SuppressWarnings("unchecked")
		final T[] merged = (T[]) Array.newInstance(first.getClass().getComponentType(), totalLength);

		// Merge all arrays
		int offset = 0;
		// Arrays are copied in argument order, each one starting where the previous ended.
		for (final T[] array : arrays) {
			if (array != null) {
				System.arraycopy(array, 0, merged, offset, array.length);
				offset += array.length;
			}
		}

		return merged;
	}

	/**
	 * Compare if target array contains a specific object
	 *
	 * @param array : the array in which to search
	 * @param object : the object to serch
	 * @return True when the array contains the object, false otherwise
	 */
	public static boolean contains(Object[] array, Object object) {
// A null array or a null object is never reported as contained, even if the array holds null
// entries.
if( array == null || object == null ) return( false );

		for (Object o : array) {
			// Null elements are skipped and equality uses equals(), not identity.
			if (o != null && o.equals(object)) {
				return true;
			}
		}

		return false;
	}

}
