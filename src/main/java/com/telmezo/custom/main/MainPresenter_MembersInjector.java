/*
 * Sets MainPresenter's _bus field from a provider, pulling one value per injection and assigning
 * it through a static setter.
 */
package com.telmezo.custom.main;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  @Override
  public void injectMembers(MainPresenter instance) {
    inject_bus(instance, s_busProvider.get());
  }

  public static MembersInjector<MainPresenter> create(Provider<EventBus> s_busProvider) {
    return new MainPresenter_MembersInjector(s_busProvider);
  }

  /**
   * Direct assignment works because _bus has package access in this package.
   */
  public static void inject_bus(MainPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  private final Provider<EventBus> s_busProvider;

  private MainPresenter_MembersInjector(Provider<EventBus> s_busProvider) {
    this.s_busProvider = s_busProvider;
  }
}
