/*
 * Converts ShowCategory models to and from JSON with three keys: category_id, name and level.
 * ENCODER and DECODER use the same key names, so an encoded category decodes back with the same
 * values.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.ShowCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCategoryJsonParser
{
	public static final JsonEncoder<ShowCategory> ENCODER = new JsonEncoder<ShowCategory>()
	{
		@Override
        public org.json.JSONObject encode(ShowCategory in) throws JSONException
		{
			// A null category encodes to null, and ShowJsonParser's put then leaves the "category"
			// key out of the show.
			if (in == null)
				return null;

			// Encode JSON
			org.json.JSONObject json = new org.json.JSONObject();
			json.put("category_id", in.getCategoryId());
			json.put("name", in.getName());
			json.put("level", in.getLevel());

			return json;
		}
    };

    public static final JsonDecoder<ShowCategory> DECODER = new JsonDecoder<ShowCategory>()
	{
		@Override
        public ShowCategory decode(JSONObject out) throws JSONException
		{
			try
			{
				// Parse JSON
                ShowCategory in = new ShowCategory(out.getInt("category_id"));
				in.setName(out.isNull("name") ? null : out.getString("name"));
				in.setLevel(out.isNull("level") ? 0 : out.getInt("level"));

				return in;
			}
			catch (JSONException e)
			{
				throw new JSONException("Unable to parse category JSON: " + e.getMessage());
			}
		}
    };
}
