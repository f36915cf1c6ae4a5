/*
 * Builds an HttpError from an error body whose messages sit at response.error.messages, joining
 * several messages into one string.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.http.HttpError;
import com.telmezo.data.http.HttpErrorParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorJsonParser {

    public static final HttpErrorParser PARSER = new HttpErrorParser() {
        @Override
        public HttpError parse(int statusCode, JSONObject json) throws JSONException {
            try {
                String message = null;

                // If any level is missing or has the wrong type, the lookup throws, and the catch
                // below rethrows it as JSONException.
                JSONArray messages = json.getJSONObject("response")
                        .getJSONObject("error")
                        .getJSONArray("messages");

                // An empty array leaves the message null. A single entry is used as it is.
                // ["a","b"] becomes "a, b", because the message is still null on the first pass
                // and so gets no leading separator.
                if(messages.length() == 1){
                    message = messages.getString(0);
                }else if(messages.length() > 1){
                    for (int i = 0; i < messages.length(); i++) {
                        message = (message != null ? message + ", " : "") + messages.getString(i);
                    }
                }

                return new HttpError(statusCode, message);

            } catch (Exception e) {
                throw new JSONException("Unable to parse HTTP JSON error data: " + e.getMessage());
            }
        }
    };
}
