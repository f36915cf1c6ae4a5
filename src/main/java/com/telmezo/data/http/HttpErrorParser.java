/*
 * Lets subclasses build an HttpError from a JSON error body. The string overload turns malformed
 * JSON, or a JSONException thrown by the subclass, into a logged error that carries only the
 * status code.
 */
package com.telmezo.data.http;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HttpErrorParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpErrorParser.class);

    public HttpError parse(int statusCode, String body){
        try {
            return parse(statusCode, new JSONObject(body));
        } catch(JSONException e){
            LOGGER.error("Unable to parse HTTP error response, body: " + body);
            return new HttpError(statusCode);
        }
    }

    public abstract HttpError parse(int statusCode, JSONObject body) throws JSONException;
}
