/*
 * Converts TrackingInfo objects to and from org.json objects through a shared static ENCODER and
 * DECODER. Both write and read the episode id, the live flag, the start and stop times as ISO UTC
 * strings, and the client id. Both sides return null for null input.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.statistics.TrackingInfo;
import com.telmezo.data.util.FormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingInfoJsonParser {

  public static final JsonEncoder<TrackingInfo> ENCODER = new JsonEncoder<TrackingInfo>() {
    @Override
    public JSONObject encode(TrackingInfo info) throws JSONException {
      if (info == null) {
        return null;
      }

      JSONObject json = new JSONObject();

      json.put("episode_id", info.getEpisodeId());
      json.put("live", info.isLive());
      // A null start or stop is passed to put as null, which in org.json drops the key; the
      // decoder's isNull check then turns the missing key back into null.
      json.put("start", (info.getStart() != null ? FormatUtil.formatISODateTimeUTC(info.getStart()) : null));
      json.put("stop", (info.getStop() != null ? FormatUtil.formatISODateTimeUTC(info.getStop()) : null));
      json.put("client_id", info.getClientId());

      return json;
    }
  };

  public static final JsonDecoder<TrackingInfo> DECODER = new JsonDecoder<TrackingInfo>() {
    @Override
    public TrackingInfo decode(JSONObject json) throws JSONException {
      if (json == null) {
        return null;
      }

      try {
        return new TrackingInfo()
          .setEpisodeId(json.getInt("episode_id"))
          .setLive(json.getBoolean("live"))
          .setStart(!json.isNull("start") ? FormatUtil.parseISODateTimeUTC(json.optString("start")) : null)
          .setStop(!json.isNull("stop") ? FormatUtil.parseISODateTimeUTC(json.optString("stop")) : null)
          .setClientId(!json.isNull("client_id") ? json.getString("client_id") : null);
      } catch (Exception e) {
        // Any failure, such as a missing episode_id or live key or a date string FormatUtil cannot
        // parse, is rethrown as a JSONException that carries only the message.
        throw new JSONException("Unable to parse TrackingInfo json data: " + e.getMessage());
      }
    }
  };
}
