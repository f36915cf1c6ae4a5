/*
 * Turns a RequestBuilder description into a lazy RxJava Observable that runs one blocking OkHttp
 * call per subscription. request() resolves the URL, picks the body (explicit, multipart or form
 * encoded, optionally wrapped for upload progress), adds headers and runs the hook's onPreExecute
 * right away; the network call itself only happens on subscription. Responses with status 200 to
 * 399 go through the response parser and complete the stream. Other statuses, parse failures and
 * I/O failures become HttpError values, which are passed to the hook's onHttpError and emitted as
 * errors.
 */
package com.telmezo.data.http;

import com.telmezo.data.util.MD5Util;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.data.util.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpClient.class);
    private final OkHttpClient _client;
    private final HttpRouting _routing;
    /**
     * Optional; when null, no User-Agent header is added.
     */
    private final String _userAgent;

    /**
     * Content type for every file part in a multipart body, whatever the file's extension.
     */
    private static final MediaType MEDIA_TYPE_GENERIC = MediaType.parse("application/octet-stream");

    public HttpClient(OkHttpClient client, HttpRouting routing, String userAgent){
        _client = client;
        _routing = routing;
        _userAgent = userAgent;
    }

    /**
     * Everything except the network call is built eagerly. A bad route therefore fails as an error
     * Observable without touching the network. onPreExecute also runs once per request() call,
     * even if the result is never subscribed or is subscribed many times.
     */
    public <T> Observable<T> request(final RequestBuilder<T> builder) {
        final String resolvedUrl;

        // Check if the route is already an URL
        if(builder._route.startsWith("http")){
            resolvedUrl = UrlUtil.buildUrl(builder._route, builder._urlParams);
        } else {
            resolvedUrl = _routing.route(builder._route, builder._urlParams);
        }

        // A null from either resolver ends here, before any hook runs.
        if(resolvedUrl == null){
            return Observable.error(new Throwable("Unable to build url for route: " + builder._route));
        }

        RequestBody finalBody;
        // The comparison is case-sensitive, so only exact "POST" and "PUT" get a body; "post" or
        // any other method sends null.
        if(builder._method.equals("POST") || builder._method.equals("PUT")) {
            // An explicit body wins, and any bodyParams are then ignored.
            if (builder._body != null) {
                finalBody = builder._body;
            } else {
                if (builder._bodyParams == null) {
                    // Without body params, set a "nonce" field so POST/PUT always carry a body
                    builder._bodyParams = ObjectUtil.mapStrings("nonce", "nonce");
                }

                // We need to use multipart or form data depending on the body params
                if (_isMultipart(builder._bodyParams)) {
                    // A single file value switches the whole body to multipart; plain values then
                    // become parts with no content type.
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);

                    for (Map.Entry<String, String> param : builder._bodyParams.entrySet()) {
                        if (_isFile(param.getValue())) {
                            // _isFile has already checked that the file exists, but its contents
                            // are only read when OkHttp writes the body.
                            File file = _getFile(param.getValue());

                            multipartBuilder.addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"" + param.getKey() + "\"; filename=\"" + file.getName() + "\""),
                                    RequestBody.create(MEDIA_TYPE_GENERIC, file)
                            );
                        } else {
                            multipartBuilder.addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"" + param.getKey() + "\""),
                                    RequestBody.create(null, param.getValue())
                            );
                        }
                    }

                    finalBody = multipartBuilder.build();
                } else {
                    // Used when no value names an existing file; FormBody url-encodes each key and
                    // value.
                    FormBody.Builder formBuilder = new FormBody.Builder();

                    for (Map.Entry<String, String> param : builder._bodyParams.entrySet()) {
                        formBuilder.add(param.getKey(), param.getValue());
                    }

                    finalBody = formBuilder.build();
                }
            }

            // Wrapping comes last so that progress counts the bytes of whichever body was chosen.
            if (builder._uploadProgress != null) {
                finalBody = new HttpProgressRequestBody(finalBody, builder._uploadProgress);
            }
        } else {
            finalBody = null;
        }

        Request.Builder requestBuilder = new Request.Builder()
            .method(builder._method, finalBody)
            .url(resolvedUrl);

        // Add headers
        if(_userAgent != null){
            // OkHttp rejects non-ASCII characters in header names and values, hence the conversion
            // here and below.
            requestBuilder.addHeader("User-Agent", StringUtil.toAscii(_userAgent));
        }

        // addHeader appends rather than replaces, so a "User-Agent" entry here is sent alongside
        // the default one.
        if(builder._headers != null){
            for (Map.Entry<String, String> header : builder._headers.entrySet()) {
                requestBuilder.addHeader(
                    StringUtil.toAscii(header.getKey()),
                    StringUtil.toAscii(header.getValue())
                );
            }
        }

        // Runs after the default headers, so the hook can add to or override them before the first
        // subscription.
        if(builder._hook != null){
            builder._hook.onPreExecute(requestBuilder);
        }

        // The request is executed on subscription and its result is pushed manually
        // into the source Observable
        final Request.Builder finalRequestBuilder = requestBuilder;
        // The same Request.Builder is shared by every subscription; each subscription re-tags it
        // and builds a fresh Request from it.
        Observable<T> source = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                Request request;
                String unparsedResponseBody = null;

                // Generate a seven char long random hash to track requests in logs
                final String requestHash = MD5Util.generateHash(Math.random() * 10000 + "_" + System.currentTimeMillis()).substring(0, 7);

                // The tag is read back in the log lines below, so that every log entry for one
                // call carries the same hash.
                finalRequestBuilder.tag(requestHash);
                request = finalRequestBuilder.build();
                final Call call = _client.newCall(request);

                // Catch order matters: InterruptedIOException is an IOException and JSONException
                // is unchecked, so each must come before the broader handler to keep its own
                // mapping.
                try {
                    // Make the HTTP call disposable
                    emitter.setDisposable(new Disposable() {
                        // Disposing cancels the in-flight call, which makes the blocking execute
                        // below fail with an IOException handled further down.
                        @Override public void dispose() {
                            call.cancel();
                        }

                        @Override public boolean isDisposed() {
                            return call.isCanceled();
                        }
                    });

                    // Blocks the subscribing thread; the thread is chosen by whoever subscribes,
                    // for example with subscribeOn.
                    Response response = call.execute();

                    int statusCode = response.code();
                    // The whole body is read into memory before the status is checked, so the
                    // success parser and the error parser both get it as text.
                    unparsedResponseBody = response.body().string();

                    // Redirect and no-content statuses count as success: a 304 or 204 reaches the
                    // parser, while a 404 goes to the error branch.
                    if (statusCode >= 200 && statusCode < 400) {
                        Object parsedResponseBody = null;

                        if (builder._parser != null) {
                            parsedResponseBody = builder._parser.parse(response.headers(), unparsedResponseBody);
                        }

                        // With no parser, or a null result, the stream completes without emitting
                        // any item.
                        if (parsedResponseBody != null) {
                            emitter.onNext((T) parsedResponseBody);
                        }

                        emitter.onComplete();
                    } else {
                        HttpError error;

                        // HttpErrorParser falls back to a status-only error when the body is not
                        // valid JSON.
                        if (builder._errorParser != null) {
                            error = builder._errorParser.parse(statusCode, unparsedResponseBody);
                        } else {
                            error = new HttpError(statusCode);
                        }

                        if (builder._hook != null) {
                            builder._hook.onHttpError(error);
                        }

                        emitter.onError(error);
                    }
                } catch (InterruptedIOException e) {
                    // Timeout or interruption: forward the raw exception
                    emitter.onError(e);
                } catch (JSONException e){
                    // JSON parsing failed
                    LOGGER.error("HTTP[" + request.tag() + "] " + request.method() + " " + request.url() + " JSON exception. Message: " + e.getMessage() + ", body: " + unparsedResponseBody);

                    // A JSONException can only come from the response parser here, so a successful
                    // response with an unparseable body is reported as status 500.
                    HttpError error = new HttpError(500, "Unable to parse HTTP response");

                    if (builder._hook != null) {
                        builder._hook.onHttpError(error);
                    }

                    emitter.onError(error);
                } catch (IOException e) {
                    // Generic I/O error
                    if("Canceled".equals(e.getMessage())){
                        emitter.onComplete();
                    } else {
                        LOGGER.error("HTTP[" + request.tag() + "] " + request.method() + " " + request.url() + " I/O exception. Message: " + e.getMessage());

                        // Status 0 makes isNetworkError and isRetriableError true.
                        HttpError error = new HttpError(0, "Network error");

                        if (builder._hook != null) {
                            builder._hook.onHttpError(error);
                        }

                        emitter.onError(error);
                    }
                } catch (Exception e) {
                    LOGGER.error("HTTP[" + request.tag() + "] " + request.method() + " " + request.url() + " Unknown exception. Message: " + e.getMessage(), e);

                    // Any other exception, including one thrown by the parser, maps to 400, so
                    // isClientError is true and isRetriableError is false.
                    HttpError error = new HttpError(400, "An unexpected error occurred while handling your request");

                    if(builder._hook != null){
                        builder._hook.onHttpError(error);
                    }

                    emitter.onError(error);
                }
            }
        });

        return source;
    }

    /**
     * True as soon as one value names an existing file; an empty map gives false. Every value must
     * be non-null.
     */
    private boolean _isMultipart(Map<String, String> params){
        for(String value : params.values()){
            if(_isFile(value)){
                return true;
            }
        }

        return false;
    }

    /**
     * "@/tmp/a.png" counts as a file only if /tmp/a.png exists; otherwise the value, including the
     * "@", is sent as plain text.
     */
    private boolean _isFile(String value){
        return value.startsWith("@") && _getFile(value).exists();
    }

    private File _getFile(String value){
        return new File(value.substring(1));
    }

    /**
     * Mutable fluent holder that request() reads directly; each setter replaces the previous value
     * and returns the same instance. Method and route must be set, because request() dereferences
     * both.
     */
    public static class RequestBuilder<T> {
        private String                          _method;
        private String                          _route;
        private Map<String, String>             _urlParams;
        private Map<String, String>             _headers;
        private Map<String, String>             _bodyParams;
        private RequestBody                     _body;
        private HttpResponseParser<T>           _parser;
        private HttpErrorParser                 _errorParser;
        private Consumer<HttpUploadProgress>    _uploadProgress;
        private HttpRequestHook                 _hook;

        public RequestBuilder<T> method(String method){
            _method = method;
            return this;
        }

        public RequestBuilder<T> route(String route){
            _route = route;
            return this;
        }

        public RequestBuilder<T> urlParams(Map<String, String> urlParams){
            _urlParams = urlParams;
            return this;
        }

        public RequestBuilder<T> bodyParams(Map<String, String> bodyParams){
            _bodyParams = bodyParams;
            return this;
        }

        public RequestBuilder<T> body(RequestBody body){
            _body = body;
            return this;
        }

        public RequestBuilder<T> parser(HttpResponseParser<T> parser){
            _parser = parser;
            return this;
        }

        public RequestBuilder<T> errorParser(HttpErrorParser parser){
            _errorParser = parser;
            return this;
        }

        public RequestBuilder<T> uploadProgress(Consumer<HttpUploadProgress> uploadProgress) {
            _uploadProgress = uploadProgress;
            return this;
        }

        public RequestBuilder<T> hook(HttpRequestHook hook){
            _hook = hook;
            return this;
        }
    }
}
