/*
 * Sends API requests. A caller fills a RequestBuilder, and request copies its settings into an
 * HttpClient.RequestBuilder, attaches four header hooks and hands it to HttpClient, which returns
 * an Observable of the parsed result. The hooks add the client-interaction, app id, culture and
 * Authorization headers. The OAuth hook also publishes an auth invalidation event on the bus when
 * a request fails as unauthenticated. The client-wide token from setApiToken is shared state:
 * request reads it when it builds a request, and the OAuth hook checks it again when an error
 * comes back.
 */
package com.telmezo.data.api;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthInvalidationEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.http.HttpClient;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.http.HttpErrorParser;
import com.telmezo.data.http.HttpRequestCompositeHook;
import com.telmezo.data.http.HttpRequestHook;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.http.HttpUploadProgress;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.parsers.ApiErrorJsonParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiClient {

    private static final Logger logger = LoggerFactory.getLogger(ApiClient.class);

    private final HttpClient _http;
    private final ApiRouting _routing;
    /**
     * Not final because setApiToken replaces it. Each request uses whichever token is current when
     * request is called, unless the builder carries its own.
     */
    private ApiToken _apiToken;
    private final EventBus _bus;
    private final String _apiAppId;
    private final LocaleService _locale;

    /*******************************************
     * Public methods
     *******************************************/
    public ApiClient(OkHttpClient httpClient, String baseUrl, String userAgent, String appId, LocaleService locale, EventBus bus) {
        // The same routing object is given to HttpClient and used by route, so a name resolves the
        // same way in both places.
        _routing = new ApiRouting(baseUrl);
        _http = new HttpClient(httpClient, _routing, userAgent);
        _bus = bus;
        _apiAppId = appId;
        _locale = locale;
    }

    public void setApiToken(ApiToken token) {
        _apiToken = token;
    }

    /**
     * Returns null for a name ApiRouting does not know.
     */
    public String route(String route, Map<String, String> params) {
        return _routing.route(route, params);
    }

    public <T> Observable<T> request(RequestBuilder<T> builder) {
        HttpClient.RequestBuilder<T> httpBuilder = new HttpClient.RequestBuilder<T>();
        httpBuilder.method(builder._method);
        httpBuilder.route(builder._route);
        httpBuilder.urlParams(builder._urlParams);
        httpBuilder.bodyParams(builder._bodyParams);
        httpBuilder.parser(builder._parser);
        // Falls back to ApiErrorJsonParser.PARSER when the builder sets no error parser.
        httpBuilder.errorParser(null != builder._errorParser ? builder._errorParser : ApiErrorJsonParser.PARSER);
        httpBuilder.uploadProgress(builder._uploadProgress);
        // The culture is read from the locale service on every call, so a culture change applies
        // from the next request on; a null service or culture means no culture header. A token set
        // on the builder overrides the client-wide one.
        httpBuilder.hook(new HttpRequestCompositeHook(
            new ApiBackgroundCallHook(builder._background),
            new ApiAppIdHook(_apiAppId),
            new ApiCultureHook(null != _locale ? _locale.getCulture() : null),
            new ApiOAuthHook(null != builder._token ? builder._token : _apiToken)));
        return _http.request(httpBuilder);
    }


    /*******************************************
     * Builder
     *******************************************/
    public static class RequestBuilder<T> {
        private String _method;
        private String _route;
        private Map<String, String> _urlParams;
        private Map<String, String> _bodyParams;
        private HttpResponseParser<T> _parser;
        private HttpErrorParser _errorParser;
        private Consumer<HttpUploadProgress> _uploadProgress;
        /**
         * Defaults to false, which gives the header value interaction=fg.
         */
        private boolean _background;
        private ApiToken _token;

        /**
         * Overrides the client-wide token for this request only. Leaving it null keeps the
         * client-wide token.
         */
        public RequestBuilder<T> auth(ApiToken token) {
            _token = token;
            return this;
        }

        public RequestBuilder<T> get() {
            _method = "GET";
            return this;
        }

        public RequestBuilder<T> post() {
            _method = "POST";
            return this;
        }

        public RequestBuilder<T> put() {
            _method = "PUT";
            return this;
        }

        public RequestBuilder<T> delete() {
            _method = "DELETE";
            return this;
        }

        public RequestBuilder<T> route(String route) {
            _route = route;
            return this;
        }

        public RequestBuilder<T> urlParams(Map<String, String> params) {
            _urlParams = params;
            return this;
        }

        public RequestBuilder<T> bodyParams(Map<String, String> params) {
            _bodyParams = params;
            return this;
        }

        public RequestBuilder<T> parser(HttpResponseParser<T> parser) {
            _parser = parser;
            return this;
        }

        public RequestBuilder<T> errorParser(HttpErrorParser parser) {
            _errorParser = parser;
            return this;
        }

        /**
         * Marks the call as background or foreground in the X-Telmezo-Client header; the default
         * is foreground.
         */
        public RequestBuilder<T> background(boolean background) {
            _background = background;
            return this;
        }
    }


    /*******************************************
     * Pre-hooks
     *******************************************/
    private class ApiOAuthHook implements HttpRequestHook {
        private final ApiToken _token;

        public ApiOAuthHook(ApiToken token) {
            _token = token;
        }

        @Override
        public void onPreExecute(Request.Builder requestBuilder) {
            // The token and its access token must both be present; otherwise the request goes out
            // with no Authorization header.
            if(null != _token && null != _token.getAccessToken()) {
                requestBuilder.addHeader("Authorization", "Bearer " + _token.getAccessToken());
            }
        }

        @Override
        public void onHttpError(HttpError error) {
            // The hook is an inner class, so it reads the client's current _apiToken and _bus
            // here. It publishes only when the token this request used still matches the current
            // one, compared with ObjectUtil.safeEquals. Example: a request sent with token A fails
            // after setApiToken(B); A no longer matches B, so no event is published.
            if(error.isUnauthenticatedError() && ObjectUtil.safeEquals(_token, _apiToken)) {
                _bus.publish(EventQueues.AUTH_INVALIDATION, AuthInvalidationEvent.create());
            }
        }
    }

    private class ApiAppIdHook implements HttpRequestHook {
        private final String _appId;

        public ApiAppIdHook(String appId) {
            _appId = appId;
        }

        @Override
        public void onPreExecute(Request.Builder requestBuilder) {
            // Skipped when the client was built with a null app id.
            if(null != _appId) {
                requestBuilder.addHeader("X-Telmezo-App", _appId);
            }
        }

        @Override
        public void onHttpError(HttpError error) {
        }
    }

    private class ApiCultureHook implements HttpRequestHook {
        private final String _culture;

        public ApiCultureHook(String culture) {
            _culture = culture;
        }

        @Override
        public void onPreExecute(Request.Builder requestBuilder) {
            if(null != _culture) {
                requestBuilder.addHeader("X-Telmezo-Culture", _culture);
            }
        }

        @Override
        public void onHttpError(HttpError error) {
        }
    }

    private class ApiBackgroundCallHook implements HttpRequestHook {
        private final boolean _isBackground;

        public ApiBackgroundCallHook(boolean background) {
            _isBackground = background;
        }

        @Override
        public void onPreExecute(Request.Builder requestBuilder) {
            // Unlike the other headers, this one is always added, with the value interaction=bg or
            // interaction=fg.
            requestBuilder.addHeader("X-Telmezo-Client", "interaction=" + (_isBackground ? "bg" : "fg"));
        }

        @Override
        public void onHttpError(HttpError error) {
        }
    }

}
