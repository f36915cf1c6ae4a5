package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telmezo.custom.Application;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.network.NetworkService;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies Android-context-backed bindings; the Application instance is captured once at
 * construction and outlives every binding made here.
 */
@Module
public class ContextModule {
    private final Application _application;

    public ContextModule(Application application) {
        _application = application;
    }

    @Provides
    Context provideContext() {
        // Uses the application context, not an activity, so singletons holding it do not keep an
        // activity alive.
        return _application.getApplicationContext();
    }

    @Provides
    SharedPreferences provideSharedPreferences(Context context) {
        // Unscoped, so each request calls getDefaultSharedPreferences again; the framework returns
        // the same shared store for the same context.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    @Singleton
    CustomAppPreferencesManager providePreferencesManager(EventBus bus, SharedPreferences preferences) {
        // Note: we need to create this instance here so that we can pass it to LocaleService
        return new CustomAppPreferencesManager(bus, preferences);
    }

    /**
     * Singleton, so only one NetworkService is created per component and shares the one event bus.
     */
    @Provides
    @Singleton
    NetworkService provideNetworkService(Context context, EventBus bus) {
        return new NetworkService(context, bus);
    }

    @Provides
    @Singleton
    LocaleService provideLocaleService(Context context, EventBus bus, CustomAppPreferencesManager preferences) {
        // Note: we need to create this instance here so that we can pass it to ApiClient
        return new LocaleService(context, bus, preferences);
    }
}
