package com.telmezo.data.util;

import java.util.Iterator;
import java.util.List;

public class ListUtil {

	/**
	 * Once the list exceeds maxSize, removes items from the head until minSize remain, e.g. size
	 * 12, min 5, max 10 leaves the last 5.
	 */
	public static <T> void trimList(List<T> list, int minSize, int maxSize) {
		if (minSize < 0 || minSize > maxSize) {
			throw new IllegalArgumentException("Should be 0 <= minSize <= maxSize");
		}
		
		// Short-circuit when there's nothing to trim
		int size = list.size();
		if (size <= maxSize) {
			return;
		}
		
		Iterator<T> iterator = list.iterator();
		
		// Remove items from the head until only minSize items are left
		int toBeRemoved = Math.max(0, size - minSize);
		while (iterator.hasNext() && toBeRemoved > 0) {
			iterator.next();
			// The list's iterator must support remove(); otherwise this throws.
			iterator.remove();
			toBeRemoved--;
		}
	}
}
