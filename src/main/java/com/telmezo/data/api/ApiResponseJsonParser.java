/*
 * Turns a raw body into a JSONObject and passes its response object to the subclass's parse; the
 * headers are ignored.
 */
package com.telmezo.data.api;

import com.telmezo.data.http.HttpResponseParser;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponseJsonParser<T> implements HttpResponseParser<T> {

    /********************************************
     * Public methods
     ********************************************/
    @Override
    public T parse(Headers headers, String response) throws JSONException {
        return parse(response);
    }

    public T parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        // Throws JSONException when response is missing or is not an object.
        return parse(json.getJSONObject("response"));
    }

    public abstract T parse(JSONObject json) throws JSONException;


}
