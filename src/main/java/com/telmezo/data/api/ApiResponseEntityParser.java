/*
 * Parses a response whose entity sits under a named property by handing that property's object to
 * the wrapped parser.
 */
package com.telmezo.data.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseEntityParser<T> extends ApiResponseJsonParser<T> {
    private final ApiResponseJsonParser<T> _parser;
    private final String _property;

    public ApiResponseEntityParser(ApiResponseJsonParser<T> parser, String property) {
        _parser = parser;
        _property = property;
    }

    @Override
    public T parse(JSONObject json) throws JSONException {
        if(!json.has(_property)) {
            throw new JSONException("Unable to find the entity with the given name: " + _property);
        }

        // A property that is present but JSON null passes null to the wrapped parser.
        JSONObject jobj = !json.isNull(_property) ? json.getJSONObject(_property) : null;
        return _parser.parse(jobj);
    }
}
