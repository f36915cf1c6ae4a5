package com.telmezo.data.util;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Various JSON utilities
 */
public class JsonUtil {
	
	/**
	 * Lets callers rename keys while converting between maps and JSON, in either direction.
	 */
	public static interface KeyTransformer {
		String transform(String key);
	}
	
	public static HashMap<String, String> toPlainHashMap(JSONObject json) throws JSONException {
		return toPlainHashMap(json, null);
	}
	
	public static HashMap<String, String> toPlainHashMap(JSONObject json, KeyTransformer keyTransformer) throws JSONException {
		if (json == null) {
			return null;
		}
		
		HashMap<String, String> result = new HashMap<>();
		
		for (Iterator<String> iter = json.keys(); iter.hasNext();) {
		    String key = iter.next();
		    // JSON null values become Java null here and are then skipped along with nested arrays
		    // and objects.
		    Object value = json.isNull(key) ? null : json.get(key);
		    
		    // Filter out nested JSON
		    if (value != null && !(value instanceof JSONArray || value instanceof JSONObject)) {
		    	if (keyTransformer != null) {
		    		// If two keys transform to the same string, the later one overwrites the
		    		// earlier.
		    		key = keyTransformer.transform(key);
		    	}
		    	
				// Numbers and booleans are stored as their string form, e.g. 3 becomes "3".
				result.put(key, value.toString());
		    }
		}
		
		return result;
	}
	
	public static <T> HashMap<String, List<T>> toObjectListHashMap(JSONObject json, JsonDecoder<T> decoder, KeyTransformer keyTransformer) throws JSONException {
		if (json == null) {
			return null;
		}
		
		// Convert JSON
		HashMap<String, List<T>> result = new HashMap<>();
		
		for (Iterator<String> iter = json.keys(); iter.hasNext();) {
		    String key = iter.next();
		    // Every value must be an array; any other value throws JSONException and aborts the
		    // whole conversion.
		    JSONArray value = json.getJSONArray(key);
		    
		    List<T> list = fromJSONArray(value, decoder);

		    // This checks the size of the whole object, which is always true inside the loop, so
		    // empty lists are kept.
		    if (json.length() > 0) {
		    	if (keyTransformer != null) {
		    		key = keyTransformer.transform(key);
		    	}
		    	result.put(key, list);
		    }
		}
		
		return result;
	}
	
	public static JSONObject fromPlainHashMap(Map<String, String> map) throws JSONException {
		return fromPlainHashMap(map, null);
	}
	
	public static JSONObject fromPlainHashMap(Map<String, String> map, KeyTransformer keyTransformer) throws JSONException {
		if (map == null) {
			return null;
		}
		
		JSONObject result = new JSONObject();
		
		for (String key : map.keySet()) {
			String jsonKey = key;
			if (keyTransformer != null) {
				jsonKey = keyTransformer.transform(key);
			}
			
			// Null map values are passed through to JSONObject.put, which removes the key rather
			// than storing a null.
			result.put(jsonKey, map.get(key));
		}
		
		return result;
	}
	
	public static <T> JSONObject fromObjectListHashMap(Map<String, List<T>> map, JsonEncoder<T> encoder, KeyTransformer keyTransformer) throws JSONException {
		if (map == null) {
			return null;
		}
		
		JSONObject result = new JSONObject();
		
		for (String key : map.keySet()) {
			String jsonKey = key;
			if (keyTransformer != null) {
				jsonKey = keyTransformer.transform(key);
			}
			
			result.put(jsonKey, toJSONArray(map.get(key), encoder));
		}
		
		return result;
	}
	
	/**
	 * Encode a list of strings to JSON Array
	 * 
	 * @param strings
	 */
	public static JSONArray toJSONArray(String[] strings) throws JSONException {
		if (strings == null) {
			return null;
		}
		
		// Null entries in the array are kept in the resulting JSON array.
		return new JSONArray(Arrays.asList(strings));
	}
	
	/**
	 * Encode a list of objects to JSON Array
	 * 
	 * @param objects : The objects to encode
	 * @param encoder : The encoder used to transform the objects into JSON
	 */
	public static <T> JSONArray toJSONArray(List<T> objects, JsonEncoder<T> encoder) throws JSONException {
		if (objects == null) {
			return null;
		}
		
		List<JSONObject> json = new LinkedList<>();
		for (T object : objects) {
			try {
				// Objects that encode to null or throw JSONException are left out, so the output
				// can be shorter than the input.
				JSONObject elementJSON = encoder.encode(object);
				if (elementJSON != null) {
					json.add(elementJSON);
				}

			} catch (JSONException e) {
				// Skip objects that can't be encoded
			}
		}
		
		return new JSONArray(json);
	}
	
	/**
	 * Create a list of objects based on a JSONArray representation and the list of objects
	 * 
	 * @param json : The JSONArray to convert to list of objects
	 * @param decoder : The objects' JSONDecoder
	 */
	public static <T> List<T> fromJSONArray(JSONArray json, JsonDecoder<T> decoder) {
		if (json == null) {
			return null;
		}
		
		List<T> result = new ArrayList<>(json.length());
		
		for (int i = 0; i < json.length(); i++) {
			try {
				// Non-object elements and failing decodes are both skipped rather than aborting
				// the list.
				T currentElement = decoder.decode(json.getJSONObject(i));
				if (currentElement != null) {
					result.add(currentElement);
				}
			} catch (JSONException e) {
				// Skip elements that can't be decoded
			}
		}
		
		return result;
	}
	
	/**
	 * Decode a JSON array into an array of Strings
	 * 
	 * @param json : The JSON array to decode
	 */
	public static String[] toStringArray(JSONArray json) throws JSONException {
		if(json == null) {
			// Null input gives an empty array rather than null, unlike the other converters here.
			return new String[0];
		}
		
		String[] result = new String[json.length()];
		
		for (int i = 0; i < json.length(); i++) {
			result[i] = json.getString(i);
		}
		
		return result;
	}
	
	/**
	 * Safely encodes an object to JSON string. In case of error null will be returned
	 * 
	 * @param object : The object to encode
	 * @param encoder : The object's encoder
	 */
	public static <T> String safeJsonEncode(final T object, final JsonEncoder<T> encoder) {
		try {
			// Any exception, including a null result from the encoder, makes this return null.
			return encoder.encode(object).toString();

		} catch (final Exception ex) {
			return null;
		}
	}
	
	/**
	 * Safely decodes an object from JSON string. In case of error null will be returned
	 * 
	 * @param json : The JSON representation of the object
	 * @param decoder : The object's decoder
	 */
	public static <T> T safeJsonDecode(final String json, final JsonDecoder<T> decoder) {
		try {
			// Malformed JSON, null input and decoder failures all return null, so a null result
			// can't tell them apart.
			return decoder.decode(new JSONObject(json));

		} catch (final Exception ex) {
			return null;
		}
	}
}
