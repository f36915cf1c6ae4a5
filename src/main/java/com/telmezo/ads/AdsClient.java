/*
 * Wraps an HttpClient so callers build requests with a fluent RequestBuilder that holds only
 * method, route, URL parameters and response parser. request copies those four fields into an
 * HttpClient.RequestBuilder, adds a JSON body, and returns the Observable that HttpClient.request
 * produces.
 */
package com.telmezo.ads;

import com.telmezo.data.http.HttpClient;
import com.telmezo.data.http.HttpResponseParser;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class AdsClient {

    private final HttpClient _http;

    public AdsClient(OkHttpClient okHttpClient, String baseUrl, String userAgent) {
        // The base URL goes only into this AdsRouting, which the HttpClient receives together with
        // the OkHttpClient and user agent.
        AdsRouting routing = new AdsRouting(baseUrl);

        this._http = new HttpClient(okHttpClient, routing, userAgent);
    }

    public <T> Observable<T> request(RequestBuilder<T> builder) {
        HttpClient.RequestBuilder<T> httpBuilder = new HttpClient.RequestBuilder<T>();

        httpBuilder.method(builder._method);
        httpBuilder.route(builder._route);
        httpBuilder.urlParams(builder._urlParams);
        httpBuilder.parser(builder._parser);
        // Every request gets the same body, the JSON text {} typed application/json, whatever
        // method the builder set.
        httpBuilder.body(RequestBody.create(MediaType.parse("application/json"), "{}"));

        return this._http.request(httpBuilder);
    }

    public static class RequestBuilder<T> {

        private String _method;
        private String _route;
        private HttpResponseParser<T> _parser;
        private Map<String, String> _urlParams;

        public RequestBuilder<T> get() {
            this._method = "GET";
            return this;
        }

        /**
         * Overwrites an earlier get(); the last method set wins, and a builder never given a
         * method passes null on.
         */
        public RequestBuilder<T> method(String method) {
            this._method = method;
            return this;
        }

        public RequestBuilder<T> route(String route) {
            this._route = route;
            return this;
        }

        public RequestBuilder<T> urlParams(Map<String, String > urlParams) {
            this._urlParams = urlParams;
            return this;
        }

        public RequestBuilder<T> parser(HttpResponseParser<T> parser) {
            this._parser = parser;
            return this;
        }

    }

}
