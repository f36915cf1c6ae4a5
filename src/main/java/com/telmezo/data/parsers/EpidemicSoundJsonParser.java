/*
 * Converts an EpidemicSound model to and from a JSON object that holds a single "enabled" flag.
 * ENCODER and DECODER are stateless shared instances, so a value encoded here decodes back to the
 * same flag.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.EpidemicSound;

import org.json.JSONException;
import org.json.JSONObject;

public class EpidemicSoundJsonParser
{
	public static final JsonEncoder<EpidemicSound> ENCODER = new JsonEncoder<EpidemicSound>()
	{
		@Override
		public org.json.JSONObject encode(EpidemicSound in) throws JSONException
		{
			if (in == null)
				return null;

			// Encode JSON
			org.json.JSONObject json = new org.json.JSONObject();
			json.put("enabled", in.isEnabled());

			return json;
		}
    };

    public static final JsonDecoder<EpidemicSound> DECODER = new JsonDecoder<EpidemicSound>()
	{
		@Override
        public EpidemicSound decode(JSONObject out) throws JSONException
		{
			try
			{
				// Parse JSON
                EpidemicSound in = new EpidemicSound();
                // A missing key and an explicit JSON null both read as false, so {} decodes to a
                // disabled model. A value getBoolean cannot read, such as "yes", throws and is
                // rewrapped by the catch below.
                in.setEnabled(out.isNull("enabled") ? false : out.getBoolean("enabled"));

				return in;
			}
			catch (JSONException e)
			{
                throw new JSONException("Unable to parse EpidemicSound JSON: " + e.getMessage());
			}
		}
    };
}
