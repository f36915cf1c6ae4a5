/*
 * Sets the service's image loader field from its provider, taking a new value on each
 * injectMembers call. The direct field write works because the field is package-private and shares
 * this package.
 */
package com.telmezo.custom.system;

import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SystemNotificationsService_MembersInjector implements MembersInjector<SystemNotificationsService> {
  private final Provider<ImageLoader> _imageLoaderProvider;

  public SystemNotificationsService_MembersInjector(Provider<ImageLoader> _imageLoaderProvider) {
    this._imageLoaderProvider = _imageLoaderProvider;
  }

  @Override
  public void injectMembers(SystemNotificationsService instance) {
    inject_imageLoader(instance, _imageLoaderProvider.get());
  }

  public static void inject_imageLoader(SystemNotificationsService instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }
}
