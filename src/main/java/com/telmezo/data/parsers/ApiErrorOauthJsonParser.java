/*
 * Builds an HttpError from an OAuth-style error body, using "error_description" as the message.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.http.HttpError;
import com.telmezo.data.http.HttpErrorParser;
import com.telmezo.data.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorOauthJsonParser {

    public static final HttpErrorParser PARSER = new HttpErrorParser() {
        @Override
        public HttpError parse(int statusCode, JSONObject json) throws JSONException {
            try {
                // isNull is true for a missing key and for JSON null, so both cases leave message
                // null.
                String message = json.isNull("error_description") ? null : json.getString("error_description");

                // Apply fallback
                if (StringUtil.isEmpty(message)) {
                    message = "An error occurred, try again later";
                }

                return new HttpError(statusCode, message);

            } catch (Exception e) {
                throw new JSONException("Unable to parse API OAUTH JSON error data: " + e.getMessage());
            }
        }
    };
}
