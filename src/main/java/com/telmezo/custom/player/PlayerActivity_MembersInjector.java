/*
 * Sets a PlayerActivity's data manager and event bus from two providers. Each provider is read
 * once per injectMembers call, and its value goes into the field through a static setter that can
 * also be used alone.
 */
package com.telmezo.custom.player;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a PlayerActivity's injected fields.
 */
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  public PlayerActivity_MembersInjector(
      Provider<DataManager> _dataManagerProvider,
      Provider<EventBus> _busProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._busProvider = _busProvider;
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // The data manager is set before the bus. A failing provider leaves the later field unset.
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

  public static void inject_dataManager(PlayerActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_bus(PlayerActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }
}
