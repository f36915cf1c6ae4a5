/*
 * Defines one call that turns a JSONObject into a value of type T.
 */
package com.telmezo.data.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDecoder<T> {

    T decode(JSONObject json) throws JSONException;

}
