package com.telmezo.custom.main;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

// ---------------------------------------------------------------------------

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    /**
     * Field setters used by dependency injection; the fields are package-private so they can be
     * set from here.
     */
    public static void inject_dataManager(MainActivity instance, DataManager dataManager) {
        instance._dataManager = dataManager;
    }

    public static void inject_bus(MainActivity instance, EventBus bus) {
        instance._bus = bus;
    }

    public static void inject_tosManager(MainActivity instance, TosManager tosManager) {
        instance._tosManager = tosManager;
    }
}
