package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

/**
 * Each static method writes one package-visible field of ChatMessagesPresenter, which is why those
 * fields cannot be private.
 */
public final class ChatMessagesPresenter_MembersInjector implements MembersInjector<ChatMessagesPresenter> {

  public static void inject_bus(ChatMessagesPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_api(ChatMessagesPresenter instance, ApiClient _api) {
    instance._api = _api;
  }

  public static void inject_repository(ChatMessagesPresenter instance,
      EpisodeRepository _repository) {
    instance._repository = _repository;
  }

  public static void inject_chatManager(ChatMessagesPresenter instance,
      ChatManager _chatManager) {
    instance._chatManager = _chatManager;
  }

  public static void inject_userManager(ChatMessagesPresenter instance,
      UserManager _userManager) {
    instance._userManager = _userManager;
  }
}
