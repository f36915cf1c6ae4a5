package com.telmezo.data.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Object related helper methods.
 */
public class ObjectUtil {

	/**
	 * Check the two objects are equals.
	 * 
	 * @param o1 First object
	 * @param o2 Second object
	 */
	static public boolean safeEquals(Object o1, Object o2) {
		// Two nulls count as equal, and a single null is never equal to anything.
		if(o1 == null && o2 == null) {
			return true;
		}
		
		if(o1 == null || o2 == null) {
			return false;
		}
		
		return o1.equals(o2);
	}
	
	/**
	 * Merge two maps with string key.
	 * 
	 * @param source Source map
	 * @param dest Destination map
	 */
	static public HashMap<String, String> merge(HashMap<String, String> source, HashMap<String, String> dest) {
		// The second map is passed as source2, so its entries override those of source.
		return merge(source, dest, null);
	}

	/**
	 * Merge three maps with string key.
	 * 
	 * @param source1 First source map
	 * @param source2 Second source map
	 * @param dest Destination map
	 */
	static public HashMap<String, String> merge(HashMap<String, String> source1, HashMap<String, String> source2, HashMap<String, String> dest) {
		// Later putAll calls overwrite earlier keys, so precedence is source1, then source2, then
		// dest. LinkedHashMap keeps the first insertion order of each key. A new map is always
		// returned, even when every input is null.
		HashMap<String, String> result = new LinkedHashMap<String, String>();
		
		if(source1 != null) {
			result.putAll(source1);
		}
		
		if(source2 != null) {
			result.putAll(source2);
		}
		
		if(dest != null) {
			result.putAll(dest);
		}
		
		return result;
	}
	
	/**
	 * Convert a list of objects to a map with string key and value.
	 * 
	 * @param objects List of objects to convert
	 */
	static public HashMap<String, String> mapStrings(Object... objects) {
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		// A trailing unpaired argument is dropped. For example, 5 objects give 4, so two pairs are
		// read.
		int num = objects.length - (objects.length % 2);
		
		for(int i = 0; i < num; i = i + 2) {
			// A null key throws NullPointerException. A null value skips the pair entirely.
			String key = objects[i].toString();
			Object value = objects[i + 1];
			
			if(value != null) {
				map.put(key, value.toString());
			}
		}
		
		return map;
	}
	
}
