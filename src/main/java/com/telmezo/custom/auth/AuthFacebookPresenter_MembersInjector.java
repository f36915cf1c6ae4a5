package com.telmezo.custom.auth;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a AuthFacebookPresenter's injected fields.
 */
public final class AuthFacebookPresenter_MembersInjector implements MembersInjector<AuthFacebookPresenter> {
  private final Provider<UserManager> _userManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public AuthFacebookPresenter_MembersInjector(
      Provider<UserManager> _userManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider,
      Provider<EventBus> _busProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._userManagerProvider = _userManagerProvider;
    this._appConfigProvider = _appConfigProvider;
    this._busProvider = _busProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  @Override
  public void injectMembers(AuthFacebookPresenter instance) {
    inject_userManager(instance, _userManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  public static void inject_userManager(AuthFacebookPresenter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_appConfig(AuthFacebookPresenter instance, CustomAppConfig _appConfig) {
    instance._appConfig = _appConfig;
  }

  public static void inject_bus(AuthFacebookPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_imageLoader(AuthFacebookPresenter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_dataManager(AuthFacebookPresenter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }
}
