/*
 * Fills the four injected fields of MainInfoPresenter from providers given to create.
 * injectMembers pulls one value from each provider and hands it to a static setter that assigns
 * the field directly.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainInfoPresenter_MembersInjector implements MembersInjector<MainInfoPresenter> {
  /**
   * Calls get on each provider once per injection, in the order data manager, bus, image loader,
   * config. Each presenter therefore receives whatever instance its provider returns at that
   * moment.
   */
  @Override
  public void injectMembers(MainInfoPresenter instance) {
    inject_dataManager(instance, s_dataManagerProvider.get());
    inject_bus(instance, s_busProvider.get());
    inject_imageLoader(instance, s_imageLoaderProvider.get());
    inject_config(instance, s_configProvider.get());
  }

  public static MembersInjector<MainInfoPresenter> create(Provider<DataManager> s_dataManagerProvider, Provider<EventBus> s_busProvider, Provider<ImageLoader> s_imageLoaderProvider, Provider<CustomAppConfig> s_configProvider) {
    return new MainInfoPresenter_MembersInjector(s_dataManagerProvider, s_busProvider, s_imageLoaderProvider, s_configProvider);
  }

  /**
   * These static setters write the fields directly. That compiles because MainInfoPresenter
   * declares them with package access in this same package.
   */
  public static void inject_dataManager(MainInfoPresenter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_bus(MainInfoPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_imageLoader(MainInfoPresenter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_config(MainInfoPresenter instance, CustomAppConfig _config) {
    instance._config = _config;
  }

  private final Provider<DataManager> s_dataManagerProvider;

  private final Provider<EventBus> s_busProvider;

  private final Provider<ImageLoader> s_imageLoaderProvider;

  private final Provider<CustomAppConfig> s_configProvider;

  /**
   * Private, so instances come only from create.
   */
  private MainInfoPresenter_MembersInjector(Provider<DataManager> s_dataManagerProvider, Provider<EventBus> s_busProvider, Provider<ImageLoader> s_imageLoaderProvider, Provider<CustomAppConfig> s_configProvider) {
    this.s_dataManagerProvider = s_dataManagerProvider;
    this.s_busProvider = s_busProvider;
    this.s_imageLoaderProvider = s_imageLoaderProvider;
    this.s_configProvider = s_configProvider;
  }
}
