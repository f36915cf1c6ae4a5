package com.telmezo.custom.system;

import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

public final class SystemNotificationsService_MembersInjector implements MembersInjector<SystemNotificationsService> {
  public static void inject_imageLoader(SystemNotificationsService instance, ImageLoader _imageLoader) {
    // Assigns the image loader that onCreate passes on to the playback module.
    instance._imageLoader = _imageLoader;
  }
}
