/*
 * Defines one call that turns a value of type T into a JSONObject.
 */
package com.telmezo.data.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonEncoder<T> {

    JSONObject encode(T item) throws JSONException;

}
