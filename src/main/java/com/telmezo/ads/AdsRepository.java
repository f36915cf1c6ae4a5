/*
 * Builds ads API requests for the configuration, the audio ad list and event tracking, sends each
 * through AdsClient and returns it as an Observable. getConfig and getAudioAds use named routes
 * with URL params and a response parser; trackEvent sends to the tracking entry's own URL with no
 * parser.
 */
package com.telmezo.ads;

import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseListParser;
import com.telmezo.data.models.AdConfig;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.AdConfigJsonParser;
import com.telmezo.data.parsers.AudioAdJsonParser;
import com.telmezo.data.util.DateUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class AdsRepository
{
    private final AdsClient _ads;

    public AdsRepository(AdsClient ads) {
        _ads = ads;
    }

    public Observable<AdConfig> getConfig(String country, HashMap<String, String> options)
    {
        // Reads the "config" field of the response; the device country is sent as client_country
        // next to the given options.
        return _ads.request(new AdsClient.RequestBuilder<AdConfig>()
            .get()
            .route("config")
            .urlParams(ObjectUtil.merge(
                options,
                ObjectUtil.mapStrings("client_country", country)
            ))
            .parser(new ApiResponseEntityParser<>(AdConfigJsonParser.PARSER, "config")));
    }

    public Observable<List<AudioAd>> getAudioAds(
        User user,
        String apiAppId,
        String uuid,
        String androidAdvertisingId,
        String country,
        HashMap<String, String> options,
        HashMap<String, String> defaultOptions)
    {
        // Gender is cut to its first character; a null user or gender sends null, and a null user
        // also passes a null birthday to the age calculation.
        String gender = (null != user && null != user.getGender() ? user.getGender().substring(0, 1) : null);

        // Banners are requested as medium rectangle images only, alongside the client fields.
        HashMap<String, String> params = ObjectUtil.mapStrings(
            "banner_sizes", AudioAdBanner.Size.MEDIUM_RECT.toString(),
            "banner_formats", "image",
            "client_country", country,
            "client_gender", gender,
            "client_age", DateUtil.calculateAgeFromBirthday(null != user ? user.getBirthday() : null),
            "client_uuid", uuid,
            "client_android_ad_id", androidAdvertisingId,
            "client_app_id", apiAppId
        );

        return _ads.request(new AdsClient.RequestBuilder<List<AudioAd>>()
            .get()
            .route("audio_ad")
            .urlParams(ObjectUtil.merge(options, defaultOptions, params))
            .parser(new ApiResponseListParser<>(AudioAdJsonParser.PARSER, "ads")));
    }

    public Observable<Void> trackEvent(AudioAdEventTracking tracking)
    {
        return _ads.request(new AdsClient.RequestBuilder<Void>()
            .method(tracking.getMethod() != null ? tracking.getMethod().toString() : "POST")
            .route(tracking.getUrl()));
    }
}
