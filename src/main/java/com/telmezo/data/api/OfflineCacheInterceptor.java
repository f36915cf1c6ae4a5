/*
 * Serves stored copies of earlier successful GET responses when the network call throws an
 * IOException or returns a 5xx status, using a DiskLruCache in the given directory. intercept
 * always tries the chain first. A 200 response that passes _canSaveToCache is buffered and written
 * under an MD5 key built from the method, URL and Authorization header, and on failure
 * _getResponseFromCache rebuilds a Response from that entry. Each entry holds two values: index 0
 * has the status line, content type, header count and headers as text lines, and index 1 has the
 * body string. If the cache cannot be opened, _cache stays null and every request passes straight
 * through.
 */
package com.telmezo.data.api;

import com.jakewharton.disklrucache.DiskLruCache;
import com.telmezo.data.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.StatusLine;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineCacheInterceptor implements Interceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineCacheInterceptor.class);

    /**
     * Null when opening failed; both _can* checks test for this before any cache access happens.
     */
    private DiskLruCache _cache;
    
    public OfflineCacheInterceptor(File cacheDir) {
        super();
        
        // The open arguments are app version 1, two values per entry (metadata and body) and a 10
        // MiB size cap; the value count must match the indexes 0 and 1 used below.
        try {
            // Init the offline cache. Disk cache is limited to 10MB
            _cache = DiskLruCache.open(cacheDir, 1, 2, 10 * 1024 * 1024);
            LOGGER.debug("Initialized offline cache in: " + cacheDir);
        } catch(IOException e) {
            // Could be thrown if the disk is full or not writable
            // In case of error we do not use the cache
            LOGGER.error("Unable to initialize offline cache: " + e.getMessage());
            _cache = null;
        }
    }

    @Override 
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        
        // The start time is handed to _getResponseFromCache, so the performance header it adds
        // measures from before the network attempt, including the time the failure took.
        long t1 = System.currentTimeMillis();
        Response originalResponse = null;
        
        try {
            originalResponse = chain.proceed(request);
            
            if(_isServerError(originalResponse)) {
                // If the response is an error, we should read from the cache
                Response cachedResponse = _canReadFromCache(request) ? _getResponseFromCache(request, t1) : null;
                if(cachedResponse != null) {
                    // The unused error body is closed before the cached copy is returned in its
                    // place.
                    originalResponse.body().close();
                    return cachedResponse;
                }
                // With no cached copy available, the 5xx response is passed on unchanged.
                return originalResponse;
            } else {
                if(_canSaveToCache(request, originalResponse)) {
                    // _cache consumes the original body, so the rebuilt response it returns must
                    // be used instead of originalResponse.
                    return _cache(request, originalResponse);
                } else {
                    // Otherwise just return the response without recording it to the cache
                    return originalResponse;
                }
            }
        } catch(IOException e) {
            // Check for caught IOExceptions and return the response if we have it
            Response cachedResponse = _canReadFromCache(request) ? _getResponseFromCache(request, t1) : null;
            // Network failures end up in this catch; a cached copy replaces the exception when one
            // exists.
            if(cachedResponse != null) {
                return cachedResponse;
            }
            
            // If no cached response, leave the exception bubble up
            throw e;
        }
    }
    
    /**
     * Uses the same rules as _canReadFromCache plus status 200. For example, a GET to host api.x
     * with path /v2/users/1 is stored, while a 204, a POST or a path under /v2/sync/ is not.
     */
    protected boolean _canSaveToCache(Request request, Response response) {
        return _cache != null && 
               request.method().equals("GET") && 
               request.url().host().startsWith("api.") && 
               !request.url().encodedPath().startsWith("/v2/sync/") && 
               !request.url().encodedPath().startsWith("/v2/channels/") && 
               response.code() == 200;
    }
    
    protected boolean _canReadFromCache(Request request) {
        return _cache != null && 
               request.method().equals("GET") && 
               request.url().host().startsWith("api.") && 
               !request.url().encodedPath().startsWith("/v2/sync/") && 
               !request.url().encodedPath().startsWith("/v2/channels/");
    }
    
    /**
     * Only 5xx statuses count; 4xx responses are returned as they are, without consulting the
     * cache.
     */
    protected boolean _isServerError(Response response) {
        return response.code() >= 500 && response.code() <= 599;
    }
    
    /**
     * The Authorization header is part of the key, so responses for the same URL under different
     * credentials are stored apart. A request without that header hashes with the text null in its
     * place.
     */
    protected String _buildCacheKey(Request request) {
        return MD5Util.generateHash(
            "method|" + request.method() + 
            "|url|" + request.url() + 
            "|auth|" + request.header("Authorization")
        );
    }
    
    protected Response _cache(Request request, Response response) throws IOException {
        Headers headers = response.headers();
        
        // string() reads the whole body into memory and consumes it, so the response is rebuilt
        // with a new body made from the same text.
        String originalBodyAsString = response.body().string();
        
        Response newResponse = response.newBuilder()
            .body(ResponseBody.create(response.body().contentType(), originalBodyAsString))
            .build();
        
        String cacheKey = _buildCacheKey(request);
    
        BufferedSink cacheSink = null;
        
        DiskLruCache.Editor editor = null;
        
        try {
            editor = _cache.edit(cacheKey);
            
            // edit returns null when another edit of the same entry is in progress, and the
            // response is then returned without being cached.
            if(editor == null) {
                // TODO: let's log this
                return newResponse;
            }
            
            // Metadata goes into value 0 in a line format that _getResponseFromCache reads back in
            // the same order, so changing either side means changing the other.
            cacheSink = Okio.buffer(Okio.sink(editor.newOutputStream(0)));
            
            // Save first line: status line
            cacheSink.writeUtf8(new StatusLine(newResponse.protocol(), newResponse.code(), newResponse.message()).toString());
            cacheSink.writeByte('\n');
            
            // Save second line: Content-Type
            cacheSink.writeUtf8(newResponse.body().contentType() != null ? newResponse.body().contentType().toString() : "");
            cacheSink.writeByte('\n');
            
            // Save third line: headers length
            cacheSink.writeDecimalLong(headers.size());
            cacheSink.writeByte('\n');

            // Save headers
            int headerCount = headers.size();
            // Each header is written as "name: value" on its own line, which
            // Headers.Builder.add(String) splits back at the colon when reading.
            for(int i = 0; i < headerCount; i++) {
                cacheSink.writeUtf8(headers.name(i));
                cacheSink.writeUtf8(": ");
                cacheSink.writeUtf8(headers.value(i));
                cacheSink.writeByte('\n');
            }
            
            // Closed before set(1) and commit so the buffered metadata is flushed to the entry
            // first; the close in finally covers exits by exception.
            cacheSink.close();
            
            // Save body
            editor.set(1, originalBodyAsString);
            
            editor.commit();
        } catch(IOException e) {
            LOGGER.warn(String.format("HTTP[%s] Unable to save to offline cache: %s", request.tag(), e.getMessage()));
    
            if(editor != null) {
                // Aborting discards the partly written entry, so a half-saved record is never
                // served.
                editor.abort();
            }
        } finally {
            if(cacheSink != null) {
                try {
                    cacheSink.close();
                } catch(IOException e) {}
            }
        }
        
        // The response is returned whether or not saving succeeded, so a cache failure never fails
        // the request.
        return newResponse;
    }
    
    /**
     * Returns null instead of throwing on any failure, so intercept falls back to the network
     * result or rethrows its own exception.
     */
    protected Response _getResponseFromCache(Request request, long t1) {
        String key = _buildCacheKey(request);
        
        DiskLruCache.Snapshot snapshot = null;
        
        BufferedSource cacheSource = null;
        
        try {
            snapshot = _cache.get(key);
    
            if(snapshot == null) {
                return null;
            }
            
            Response.Builder responseBuilder = new Response.Builder().request(request);
    
            cacheSource = Okio.buffer(Okio.source(snapshot.getInputStream(0)));
            
            // Read first line: status line
            StatusLine line = StatusLine.parse(cacheSource.readUtf8LineStrict());
        
            responseBuilder
                .code(line.code)
                .protocol(line.protocol)
                .message(line.message);
        
            // Read second line: Content-Type
            String contentTypeHeader = cacheSource.readUtf8LineStrict();
        
            // Read third line: headers length
            Headers.Builder headers = new Headers.Builder();
            // readDecimalLong stops at the newline, and the next readUtf8LineStrict consumes that
            // newline.
            int headerCount = (int)cacheSource.readDecimalLong(); 
            cacheSource.readUtf8LineStrict();
        
            // Read headers
            for(int i = 0; i < headerCount; i++) {
                // The whole stored "Name: value" line is passed to add, which parses both name and
                // value from it.
                String headerName = cacheSource.readUtf8LineStrict();
                headers.add(headerName);
            }
            responseBuilder.headers(headers.build());
            
            // Add offline cache performance to headers, so we can log it
            long responseTime = System.currentTimeMillis() - t1;
            // Marks the response as served from the cache; LoggingInterceptor reads this header to
            // append the elapsed milliseconds.
            responseBuilder.addHeader("X-Telmezo-OfflineCache-Performance", "" + responseTime);
            
            // Read body
            responseBuilder.body(ResponseBody.create(MediaType.parse(contentTypeHeader), snapshot.getString(1)));
    
            return responseBuilder.build();
        } catch(InterruptedIOException e) {
            return null;
        } catch(IOException e) {
            LOGGER.warn(String.format("API [%s] Unable to read response from cache: %s", request.tag(), e.getMessage()));
            return null;
        } catch(Exception e) {
            LOGGER.error(String.format("API [%s] Unable to read response from cache: %s", request.tag(), e.getMessage()));
            return null;
        } finally {
            if(cacheSource != null) {
                try {
                    cacheSource.close();
                } catch(IOException e) {}
            }
            
            // The snapshot keeps both value streams open and must be closed on every path,
            // including the early return.
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }
}
