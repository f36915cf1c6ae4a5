/*
 * Parses one sync response into a revision number and a list of changed items. Each change is
 * built by the given parser from an array field of the JSON object. Null input or a JSONException
 * yields null instead of a partial result.
 */
package com.telmezo.data.models;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponseListParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

public class SyncResult<T> extends Model<SyncResult<T>> {
    private long _revision;
    private List<T> _changes;

    public long getRevision() {
        return _revision;
    }

    public List<T> getChanges() {
        return _changes;
    }

    public static <T> SyncResult<T> createFromJson(JSONObject jsonObject, ApiResponseJsonParser<T> jsonParser) {
        // Uses the default field names "revision" and "changes".
        return createFromJson("revision", "changes", jsonObject, jsonParser);
    }

    public static <T> SyncResult<T> createFromJson(String revisionField, String changesField, JSONObject jsonObject, ApiResponseJsonParser<T> jsonParser) {
        // Null input returns null without any parsing.
        if (jsonObject == null) return null;

        try {
            SyncResult<T> result = new SyncResult<>();
            // org.json's optLong gives 0 when the field is absent or not numeric, so a missing
            // revision does not fail the parse.
            result._revision = jsonObject.optLong(revisionField);
            result._changes = new ApiResponseListParser<>(jsonParser, changesField).parse(jsonObject);
            return result;

        } catch (JSONException ex) {
            LoggerFactory.getLogger(SyncResult.class).error("Unable to parse sync result JSON: " + ex.getMessage(), ex);
            return null;
        }
    }
}
