/*
 * Decodes a sync record: an id plus created and deleted timestamps wrapped around an optional
 * model. The caller supplies the id key, the model key and the model's decoder, so one class
 * serves any Serializable model type. parse simply delegates to decode.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.sync.SyncModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncModelJsonParser<T extends Serializable> extends ApiResponseJsonParser<SyncModel<T>>
{

    private final String _idKey;
    private final String _modelKey;
    private final JsonDecoder<T> _modelDecoder;

    /**
     * For example, idKey "show_id" and modelKey "show" would read {"show_id": 7, "created_at":
     * ..., "show": {...}}.
     */
    public SyncModelJsonParser(String idKey, String modelKey, final JsonDecoder<T> modelDecoder, final JsonEncoder<T> modelEncoder)
    {
        _idKey = idKey;
        _modelKey = modelKey;
        _modelDecoder = modelDecoder;
    }

    public SyncModel<T> decode(JSONObject out) throws JSONException
    {
        try
        {
            // Parse the response
            SyncModel<T> in = new SyncModel<>(out.getInt(_idKey));
            in.setCreatedAt(!out.isNull("created_at") ? out.getString("created_at") : null);
            in.setDeletedAt(!out.isNull("deleted_at") ? out.getString("deleted_at") : null);

            // The model is decoded only when its key holds a non-null value. Otherwise it stays
            // unset, so a record with just an id and deleted_at still decodes.
            if (!out.isNull(_modelKey))
            {
                in.setModel(_modelDecoder.decode(out.getJSONObject(_modelKey)));
            }

            return in;
        }
        catch (JSONException e)
        {
            // Errors from the model decoder are rewrapped too, so the messages nest, as in "Unable
            // to parse sync model JSON: Unable to parse show JSON: ...".
            throw new JSONException("Unable to parse sync model JSON: " + e.getMessage());
        }
    }

    @Override
    public SyncModel<T> parse(JSONObject out) throws JSONException
    {
        return decode(out);
    }
}
