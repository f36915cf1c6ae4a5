/*
 * Fills ChatActivity's DataManager field from a Provider: injectMembers asks the Provider for a
 * value on each call and passes it to the static setter, which writes the package-visible field
 * directly.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.custom.data.DataManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<DataManager> _dataManagerProvider;

  public ChatActivity_MembersInjector(Provider<DataManager> _dataManagerProvider) {
    this._dataManagerProvider = _dataManagerProvider;
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  public static void inject_dataManager(ChatActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }
}
