package com.telmezo.custom.main;

import com.telmezo.custom.data.DataManager;

import dagger.MembersInjector;

// ---------------------------------------------------------------------------

public final class MainEpisodesFragment_MembersInjector implements MembersInjector<MainEpisodesFragment> {
    /**
     * Sets the fragment's data manager during injection.
     */
    public static void inject_dataManager(MainEpisodesFragment instance, DataManager dataManager) {
        instance._dataManager = dataManager;
    }
}
