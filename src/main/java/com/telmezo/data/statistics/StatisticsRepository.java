/*
 * Reports the start of a playback by posting a "statistics_plays" request whose body comes from a
 * TrackingInfo and the app config.
 */
package com.telmezo.data.statistics;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

public class StatisticsRepository {

	private final ApiClient _api;
    private final AppConfig _appConfig;

	public StatisticsRepository(ApiClient api, AppConfig appConfig) {
		_api = api;
		_appConfig = appConfig;
	}

	/**
	 * The body is built before the request is made, so a null trackingInfo throws here rather than
	 * inside the returned Observable. play_start is the start Date as an ISO UTC date-time string,
	 * and the stop time is not sent.
	 */
	public Observable<Void> trackPlayStartApi(ApiToken token, TrackingInfo trackingInfo) {	
		ApiClient.RequestBuilder<Void> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("statistics_plays");
		request.bodyParams(
            ObjectUtil.mapStrings(
                "episode_id", trackingInfo.getEpisodeId(),
                "play_start", FormatUtil.formatISODateTimeUTC(trackingInfo.getStart()),
                "live", trackingInfo.isLive(),
                "referrer", _appConfig.getReferrer(),
                "application_id", _appConfig.getApiAppId(),
                "client_id", trackingInfo.getClientId()
            )
        );
		// A missing token is replaced by an ApiToken made from null, so auth always receives an
		// ApiToken object.
		request.auth(token != null ? token : new ApiToken(null));
		return _api.request(request);
	}
}
