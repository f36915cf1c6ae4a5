/*
 * Fills the four injectable fields of an AuthTwitterPresenter from providers given to the
 * constructor. Each injectMembers call asks every provider for a value and assigns it through a
 * static setter, in the order user manager, bus, image loader, data manager. The setters can also
 * be used alone to set a single field.
 */
package com.telmezo.custom.auth;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthTwitterPresenter_MembersInjector implements MembersInjector<AuthTwitterPresenter> {
  @Override
  public void injectMembers(AuthTwitterPresenter instance) {
    // Direct assignment works because the presenter's fields are package-private and this class is
    // in the same package.
    inject_userManager(instance, _userManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  /**
   * The providers are held without being called; values are fetched only when injectMembers runs,
   * once per provider per call.
   */
  public AuthTwitterPresenter_MembersInjector(
      Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._userManagerProvider = _userManagerProvider;
    this._busProvider = _busProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  public static void inject_userManager(
      AuthTwitterPresenter instance, UserManager userManager) {
    instance._userManager = userManager;
  }

  public static void inject_bus(
      AuthTwitterPresenter instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_imageLoader(
      AuthTwitterPresenter instance, ImageLoader imageLoader) {
    instance._imageLoader = imageLoader;
  }

  public static void inject_dataManager(
      AuthTwitterPresenter instance, DataManager dataManager) {
    instance._dataManager = dataManager;
  }
}
