package com.telmezo.custom;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its provider into a BaseFragment's injected field.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<EventBus> _busProvider;

  public BaseFragment_MembersInjector(Provider<EventBus> _busProvider) {
    this._busProvider = _busProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    inject_bus(instance, _busProvider.get());
  }

  public static void inject_bus(BaseFragment instance, EventBus _bus) {
    instance._bus = _bus;
  }
}
