/*
 * Maps a show's submission state on one distribution platform to and from JSON. The platform is
 * stored by its API name, written with apiName() and read with DistributionPlatform.fromApiName.
 * The status is stored as its enum text. Both directions use the same five keys, and decoding
 * errors, including unknown status names, surface as JSONException.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.DistributionPlatform;
import com.telmezo.data.models.ShowDistribution;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDistributionJsonParser
{
	public static final JsonEncoder<ShowDistribution> ENCODER = new JsonEncoder<ShowDistribution>()
	{
		@Override
		public org.json.JSONObject encode(ShowDistribution in) throws JSONException
		{
			if (in == null)
				return null;

			// Encode JSON
			org.json.JSONObject json = new org.json.JSONObject();
			// platform and status are dereferenced without checks, so both must be set before
			// encoding.
			json.put("platform", in.getPlatform().apiName());
			json.put("status", in.getStatus().toString());
			json.put("podcast_url", in.getPodcastUrl());
			json.put("rejected_reason", in.getRejectedReason());
			json.put("agreement_message", in.getAgreementMessage());

			return json;
		}
	};

	public static final JsonDecoder<ShowDistribution> DECODER = new JsonDecoder<ShowDistribution>()
	{
		@Override
		public ShowDistribution decode(JSONObject out) throws JSONException
		{
			try
			{
				// Parse JSON
				ShowDistribution in = new ShowDistribution(DistributionPlatform.fromApiName(out.getString("platform")));
				// A missing status means NOT_SUBMITTED rather than null. An unknown status name
				// makes valueOf throw IllegalArgumentException, which is caught below.
				in.setStatus(out.isNull("status") ? ShowDistribution.Status.NOT_SUBMITTED : ShowDistribution.Status.valueOf(out.getString("status")));
				in.setPodcastUrl(out.isNull("podcast_url") ? null : out.getString("podcast_url"));
				in.setRejectedReason(out.isNull("rejected_reason") ? null : out.getString("rejected_reason"));
				in.setAgreementMessage(out.isNull("agreement_message") ? null : out.getString("agreement_message"));

				return in;
			}
			catch (JSONException e)
			{
				throw new JSONException("Unable to parse show distribution JSON: " + e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				// Converting IllegalArgumentException here lets callers handle only JSONException,
				// and the message keeps the same prefix as JSON errors.
				throw new JSONException("Unable to parse show distribution JSON: " + e.getMessage());
			}
		}
	};
}
