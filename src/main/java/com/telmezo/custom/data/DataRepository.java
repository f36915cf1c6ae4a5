/*
 * Fetches user application data from the remote API as an Observable by building a GET request on
 * the customapp_data route through ApiClient. DataManager subscribes to it for both the initial
 * load and later syncs.
 */
package com.telmezo.custom.data;

import com.telmezo.custom.models.UserApplicationData;
import com.telmezo.custom.parsers.UserApplicationDataJsonParser;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

public class DataRepository {

    /** Api */
    private final ApiClient _api;

    public DataRepository(ApiClient api) {
        _api = api;
    }

    /**
     * Returns the remote user application data
     *
     * @param appId Application Id
     *
     * @return Observable<UserApplicationData> User app data
     *
     * @see UserApplicationData
     */
    public Observable<UserApplicationData> getUserApplicationData(int appId) {
        // The app id is sent as the app_id URL parameter in string form, so 42 becomes "42". The
        // entity under the "data" key of the response is parsed by UserApplicationDataJsonParser.
        return _api.request(
            new ApiClient.RequestBuilder<UserApplicationData>()
            .get()
            .route("customapp_data")
            .urlParams(ObjectUtil.mapStrings("app_id", appId + ""))
            .parser(new ApiResponseEntityParser<>(UserApplicationDataJsonParser.PARSER, "data"))
        );
    }
}
