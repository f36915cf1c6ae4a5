/*
 * Writes one log line per HTTP call passing through the OkHttp chain: request tag, method, URL,
 * status code and elapsed time. When the offline cache's timing header is present, its value is
 * appended, and the log level is chosen from the status class.
 */
package com.telmezo.data.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingInterceptor implements Interceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoggingInterceptor.class);
    
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The measured time covers everything after this interceptor in the chain, including any
        // interceptors that follow it.
        long startTime = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        
        int responseCode = response.code();
        
        String msg = "HTTP[" + request.tag() + "] " + request.method() + " " + request.url() + " status: " + responseCode + " time: " + (System.currentTimeMillis() - startTime) + "ms";
        
        // If possible, just log if the result was served by the offline cache or not
        String offlineCacheHeader = response.header("X-Telmezo-OfflineCache-Performance");
        
        if(offlineCacheHeader != null) {
            try {
                // The header is parsed and then re-printed, so only numeric values are appended,
                // and a non-numeric value is silently left out of the message.
                msg += " offline: " + String.valueOf(Long.parseLong(offlineCacheHeader)) + "ms";
            } catch(NumberFormatException e) {}
        }
        
        // Below 400 logs at info, 400 to 499 at warn, and 500 or above at error, so a 404 logs as
        // a warning and a 503 as an error.
        if(responseCode < 400) {
            LOGGER.info(msg);
        } else if(responseCode < 500) {
            LOGGER.warn(msg);
        } else {
            LOGGER.error(msg);
        }
        
        // The body is never read here, so the caller still receives it intact.
        return response;
    }
}
