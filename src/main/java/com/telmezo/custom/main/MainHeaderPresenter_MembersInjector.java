/*
 * Sets MainHeaderPresenter's seven service fields. The constructor keeps one provider per field,
 * in the presenter's field order. injectMembers resolves each provider once and passes the value
 * to a matching static setter, which writes the presenter's package-private field. Because those
 * fields have no access modifier, this class can write them only from the same package.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a MainHeaderPresenter's injected fields.
 */
public final class MainHeaderPresenter_MembersInjector implements MembersInjector<MainHeaderPresenter> {
  private final Provider<EventBus> _busProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<ApiClient> _apiProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  private final Provider<CustomAppSupportManager> _supportManagerProvider;

  /**
   * Providers are only stored here; none is called until injectMembers, so building the injector
   * resolves no services.
   */
  public MainHeaderPresenter_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<ApiClient> _apiProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider,
      Provider<CustomAppSupportManager> _supportManagerProvider) {
    this._busProvider = _busProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._apiProvider = _apiProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._appConfigProvider = _appConfigProvider;
    this._supportManagerProvider = _supportManagerProvider;
  }

  @Override
  public void injectMembers(MainHeaderPresenter instance) {
    // Seven get() calls per injection, one per field; a provider may return a shared or a new
    // object, depending on its binding.
    inject_bus(instance, _busProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_api(instance, _apiProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
    inject_supportManager(instance, _supportManagerProvider.get());
  }

  /**
   * Static, so a single field can be set on a given presenter without an injector instance; each
   * setter simply overwrites the field, null included.
   */
  public static void inject_bus(MainHeaderPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_imageLoader(MainHeaderPresenter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_api(MainHeaderPresenter instance, ApiClient _api) {
    instance._api = _api;
  }

  public static void inject_dataManager(MainHeaderPresenter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_userManager(MainHeaderPresenter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_appConfig(MainHeaderPresenter instance, CustomAppConfig _appConfig) {
    instance._appConfig = _appConfig;
  }

  public static void inject_supportManager(MainHeaderPresenter instance, CustomAppSupportManager _supportManager) {
    instance._supportManager = _supportManager;
  }
}
