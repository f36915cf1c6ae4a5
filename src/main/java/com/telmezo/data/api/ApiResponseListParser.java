package com.telmezo.data.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one named array property of the response object and hands each element to the inner parser.
 */
public class ApiResponseListParser<T> extends ApiResponseJsonParser<List<T>> {
    private final ApiResponseJsonParser<T> _parser;
    private final String _property;

    public ApiResponseListParser(ApiResponseJsonParser<T> parser, String property) {
        _parser = parser;
        _property = property;
    }

    @Override
    public List<T> parse(JSONObject json) throws JSONException {
        // Throws when the property is missing or is not an array, and the whole list fails when
        // any element fails. An empty array gives an empty list.
        JSONArray array = json.getJSONArray(_property);
        List<T> items = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            items.add(_parser.parse(array.getJSONObject(i)));
        }

        return items;
    }
}
