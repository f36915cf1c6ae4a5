package com.telmezo.custom;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a BaseActivity's injected fields.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider) {
    this._busProvider = _busProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    inject_bus(instance, _busProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
  }

  public static void inject_bus(BaseActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_dataManager(BaseActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_userManager(BaseActivity instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_playbackManager(BaseActivity instance, PlaybackManager _playbackManager) {
    instance._playbackManager = _playbackManager;
  }
}
