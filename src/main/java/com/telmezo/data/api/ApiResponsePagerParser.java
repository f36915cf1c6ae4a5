/*
 * Builds an ApiPager from a response object. The items list is parsed with the wrapped item
 * parser, and a missing or null next_url gives a null next link.
 */
package com.telmezo.data.api;

import com.telmezo.data.models.ApiPager;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponsePagerParser<T> extends ApiResponseJsonParser<ApiPager<T>> {

    private final ApiResponseJsonParser<T> _parser;

    /********************************************
     * Public methods
     ********************************************/
    public ApiResponsePagerParser(ApiResponseJsonParser<T> parser) {
        _parser = parser;
    }

    @Override
    public ApiPager<T> parse(JSONObject json) throws JSONException {
        // A null object, as ApiResponseEntityParser passes for a JSON-null entity, yields a null
        // pager.
        if (null == json) {
            return null;
        }

        try {
            ApiPager<T> pager = new ApiPager<>();

            pager.setItems(new ApiResponseListParser<>(_parser, "items").parse(json));
            pager.setNextUrl(!json.isNull("next_url") ? json.getString("next_url") : null);

            return pager;

        } catch (JSONException e) {
            // Rethrown with a pager prefix that keeps only the message, not the original cause.
            throw new JSONException("Unable to parse API JSON pager response: " + e.getMessage());
        }
    }
}
