package com.telmezo.data.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Class with some helper to work with URLs.
 */
public class UrlUtil {
	
	/**
	 * This Pattern matches any character that is not a word character, whitespace or dash.
	 */
	private static final Pattern PATTERN = Pattern.compile("[^\\s\\w-]");
	/**
	 * This Pattern matches any occurrences of one or more whitespace characters.
	 */
	private static final Pattern WHITESPACE = Pattern.compile("[\\s]+");
	
	/**
	 * Pattern used by buildUrl() to parse path placeholders.
	 */
	private static final Pattern REPLACE_URL_PLACEHOLDERS_PATTERN = Pattern.compile(":(\\w+):");
	
	/**
	 * Create the full URL by filling placeholders in the URL with values in params map.
	 * By convention placeholders are in the form ":keyName:". For example:
	 * 
	 * /users/:user_id:/entries fills with [user_id => 123] params
	 * 		=> /users/123/entries
	 * 
	 * /users/:user_id:/entries fills with params that doesn't contain `user_id`
	 * 		=> /users/:user_id:/entries?param1=value1&param2=value2
	 * 
	 * Params that doesn't match a placeholder are appended to the query string.
	 *
	 * @param route Route to fill with params
	 * @param params Map with parameter values
	 * @return the full URI
	 */
	static public String buildUrl(String route, Map<String, String> params) {
		if(route == null) {
			return null;
		}
		
		HttpUrl httpUrl = HttpUrl.parse(route);
		// A relative or unparseable route returns null even when params are given.
		if(httpUrl == null) {
			return null;
		}
		
		// If no parameters are provided, return the url string as is
		if(params == null || params.size() == 0) {
			// The route is returned unchanged, so unfilled placeholders remain.
			return route;
		}
		
		HttpUrl.Builder builder = httpUrl.newBuilder();
		
		// Parse the path
		String path = httpUrl.encodedPath();
		
		// Replace the path placeholders with actual values
		Matcher placeholdersMatcher = REPLACE_URL_PLACEHOLDERS_PATTERN.matcher(path);
		// The caller's params map is mutated: matched keys are removed so they are not also added
		// to the query string.
		while(placeholdersMatcher.find()) {
			try {
				MatchResult result = placeholdersMatcher.toMatchResult();
				String match = result.group(1);
				
				// Retrieve the prefix from params
				String value = params.remove(match);
				if(value == null) {
					// An unfilled placeholder is left in the path. find() continues after it, so
					// it is not matched again.
					continue;
				}
				
				// Replace the placeholder with actual parameter value (url encoded)
				path = path.substring(0, result.start()) + URLEncoder.encode(value, "UTF-8") + path.substring(result.end());
				
				// Update placeholders matcher with updated path
				placeholdersMatcher.reset(path);
			} catch (UnsupportedEncodingException e) {
				// It should never happen
			}
		}
		
		// Add all params as query params
		for(Map.Entry<String, String> p : params.entrySet()) {
			// Remaining params go to the query in map iteration order.
			builder.addQueryParameter(p.getKey(), p.getValue());
		}
		
		// Build the url
		return builder.encodedPath(path).build().toString();
	}
	
}
