/*
 * Builds the networking objects as singletons: one OkHttpClient with timeouts, an HTTP cache and
 * two interceptors, plus an API client and an ads client. Both of those clients reuse that same
 * OkHttpClient, together with base URLs and the user agent read from CustomAppConfig. The API
 * client also receives the LocaleService, its own app id and the event bus. FlipperUtil gets to
 * modify the builder before build(), so anything it adds applies to both clients.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.ads.AdsClient;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.flipper.FlipperUtil;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.LoggingInterceptor;
import com.telmezo.data.api.OfflineCacheInterceptor;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Module relative to the network-related topics
 */
@Module
public class NetworkModule {
    @Provides
    @Singleton
    OkHttpClient provideHttpClient(Context context, FlipperUtil flipper) {
        // Both directories sit under the app's cache directory, which Android may clear when
        // storage runs low.
        final File baseHttpDir = new File(context.getCacheDir() + "/http_cache");
        final File baseOfflineDir = new File(context.getCacheDir() + "/offline_cache");

        // Redirects are not followed, so 3xx responses reach the callers as they are. The cache
        // cap of 10485760 bytes is 10 × 1024 × 1024, which is 10 MiB, stored in http_cache.
        // offline_cache is handed separately to the offline interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(false)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(baseHttpDir, 10485760L))
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new OfflineCacheInterceptor(baseOfflineDir));

        // Install flipper-specific stuff
        flipper.interceptHttpClient(builder);

        // The client is built only after the Flipper hook has run, so whatever it changed on the
        // builder is part of the one client.
        return builder.build();
    }

    @Provides
    @Singleton
    ApiClient provideApiClient(OkHttpClient client, CustomAppConfig appConfig, LocaleService localeService, EventBus bus) {
        final String baseUrl = appConfig.getApiBaseUrl();
        final String userAgent = appConfig.getUserAgent();
        final String appId = appConfig.getApiAppId();

        return new ApiClient(client, baseUrl, userAgent, appId, localeService, bus);
    }

    @Provides
    @Singleton
    AdsClient provideAdsClient(OkHttpClient client, CustomAppConfig appConfig) {
        final String baseUrl = appConfig.getAdsBaseUrl();
        final String userAgent = appConfig.getUserAgent();

        return new AdsClient(client, baseUrl, userAgent);
    }
}
