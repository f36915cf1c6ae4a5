/*
 * Sets AuthWallPresenter's _dataManager from a provider. inject_dataManager can also assign the
 * field directly.
 */
package com.telmezo.custom.auth;

import com.telmezo.custom.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthWallPresenter_MembersInjector implements MembersInjector<AuthWallPresenter> {
    /**
     * Keeping the provider means the DataManager is fetched only when injectMembers runs, once per
     * call.
     */
    private final Provider<DataManager> _dataManagerProvider;

    public AuthWallPresenter_MembersInjector(Provider<DataManager> _dataManagerProvider) {
        this._dataManagerProvider = _dataManagerProvider;
    }

    @Override
    public void injectMembers(AuthWallPresenter instance) {
        inject_dataManager(instance, _dataManagerProvider.get());
    }

    public static void inject_dataManager(AuthWallPresenter instance, DataManager _dataManager) {
        instance._dataManager = _dataManager;
    }
}
