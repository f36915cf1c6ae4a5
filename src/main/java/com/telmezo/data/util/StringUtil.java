package com.telmezo.data.util;

import java.text.Normalizer;
import java.util.Collection;
import java.util.Iterator;

/**
 * Static class with some useful methods.
 */
public class StringUtil {
	
	/**
	 * Check if a string is null or empty.
	 * 
	 * @param value String to check
	 */
	static public boolean isEmpty(CharSequence value) {
		if(value == null) {
			return true;
		}
		
        // Whitespace-only text counts as empty.
        return value.toString().trim().length() == 0;
	}
	
	/**
	 * Check if two strings are equivalent. This function works with:
	 * 
	 * areEquivalentsString("ciao", "ciao") = true
	 * areEquivalentsString(String.EMPTY, null) = true
	 * areEquivalentsString(String.EMPTY, String.EMPTY) = true
	 * areEquivalentsString("ciao", null) = false
	 * 
	 * @param string1 String1 to compare
	 * @param string2 String2 to compare
	 */
	static public boolean areEquivalentsStrings(CharSequence string1, CharSequence string2) {
		// Empty and whitespace-only values are all treated as equivalent to null.
		if (isEmpty(string1) && isEmpty(string2)) {
			return true;
		}
		
		if (isEmpty(string1) || isEmpty(string2)) {
			return false;
		}

		// Non-empty values are compared exactly, with no trimming. So "a " and "a" differ.
		return string1.toString().equals(string2.toString());
	}
	
	/**
	 * Implode a collection to generate a string separated by the glue string.
	 * 
	 * @param array List of objects to implode
	 * @param glue String used to glue the elements
	 */
	static public String implode(Collection<String> array, String glue) {
		if(array == null || array.size() == 0) {
			return "";
		}
		
		String result = "";
		Iterator<String> iterator = array.iterator();
		while(iterator.hasNext()) {
			// The glue is appended after every element and the last one is stripped below. For
			// example, {"a","b"} with "," gives "a,b,".
			result += iterator.next() + glue;
		}
		
		// Remove last glue from the string
		result = result.substring(0, result.length() - glue.length());
		
		return result;
	}
	
	/**
	 * Implode an objects array to generate a string separated by the glue string.
	 * 
	 * @param array Array of objects to implode
	 * @param glue String used to glue the elements
	 */
	static public String implode(Object[] array, String glue) {
		if(array == null || array.length == 0) {
			return "";
		}
		
		String result = "";
		for(Object a : array) {
			// A null element throws NullPointerException.
			result += ((a instanceof String) ? a : a.toString()) + glue;
		}
		
		// Remove last glue from the string
		result = result.substring(0, result.length() - glue.length());
		
		return result;
		
	}
	
	/**
	 * Deobfuscate a string made of base 36 encoded chunks of 4 characters,
	 * each one decoding to a single byte.
	 * 
	 * @param str String to deobfuscate
	 */
	static public String deobfuscate(String str) {
		// Each group of 4 characters gives one byte, so the buffer is larger than needed and
		// newStrCounter bounds the result. A length that is not a multiple of 4 makes substring
		// throw.
		byte[] bytes = new byte[str.length() / 2];
		int newStrCounter = 0;
		for(int i = 0; i < str.length(); i = i + 4) {
			int chunkCodeCombined = Integer.parseInt(str.substring(i, i + 4), 36);
			bytes[newStrCounter++] = (byte) ((chunkCodeCombined / 256 + chunkCodeCombined % 256 - 254) / 2);
		}
		return new String(bytes, 0, newStrCounter);
	}
	
	/**
	 * Transform a string into ASCII representation. Example:
	 * 
	 * "Čeština" => "Cestina"
	 * 
	 * @param s Input string
	 * @return ASCII representation of the passed input string
	 */
	public static String toAscii(String s) {
		if (isEmpty(s)) {
			return s;
		}

		// Decomposition splits letters from their accents, and the regex then removes every
		// non-ASCII character, including characters with no ASCII base.
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
	}

}
