/*
 * Sets the four service fields of ChatMessagesAdapter from the application injector. injectMembers
 * sets all four, and each static setter assigns exactly one field, which lets a single dependency
 * be set on its own.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

public final class ChatMessagesAdapter_MembersInjector implements MembersInjector<ChatMessagesAdapter> {
  @Override
  public void injectMembers(ChatMessagesAdapter instance) {
    // Each field is fetched from its own provider, so the order of these four calls does not
    // matter.
    inject_imageLoader(instance, Application.injector().imageLoaderProvide());
    inject_userManager(instance, Application.injector().managerUserProvide());
    inject_messagesManager(instance, Application.injector().managerEpisodeMessagesProvide());
    inject_dataManager(instance, Application.injector().managerDataProvide());
  }

  public static void inject_imageLoader(ChatMessagesAdapter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_userManager(ChatMessagesAdapter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_messagesManager(ChatMessagesAdapter instance, EpisodeMessagesManager _messagesManager) {
    instance._messagesManager = _messagesManager;
  }

  public static void inject_dataManager(ChatMessagesAdapter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }
}
