/*
 * Sets MainEpisodesFragment's data manager field from its provider, fetching one value on each
 * injectMembers call.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

// ---------------------------------------------------------------------------

public final class MainEpisodesFragment_MembersInjector implements MembersInjector<MainEpisodesFragment> {
  private final Provider<DataManager> _dataManagerProvider;

  public MainEpisodesFragment_MembersInjector(Provider<DataManager> _dataManagerProvider) {
    this._dataManagerProvider = _dataManagerProvider;
  }

  /**
   * Each call replaces the field with whatever the provider returns at that moment.
   */
  @Override
  public void injectMembers(MainEpisodesFragment instance) {
    inject_dataManager(instance, _dataManagerProvider.get());
  }

    /**
     * Writes the field directly, so the field must stay non-private in this package.
     */
    public static void inject_dataManager(MainEpisodesFragment instance, DataManager dataManager) {
        instance._dataManager = dataManager;
    }
}
