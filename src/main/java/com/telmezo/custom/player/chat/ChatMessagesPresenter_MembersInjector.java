/*
 * Fills the five injected fields of a ChatMessagesPresenter from providers, calling get() once per
 * field each time injectMembers runs. The static inject_ methods each set a single field directly,
 * which works because the target fields are package-private and this class shares their package.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMessagesPresenter_MembersInjector implements MembersInjector<ChatMessagesPresenter> {
  private final Provider<EventBus> _busProvider;

  private final Provider<ApiClient> _apiProvider;

  private final Provider<EpisodeRepository> _repositoryProvider;

  private final Provider<ChatManager> _chatManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  /**
   * Providers are kept instead of instances, so nothing is resolved until injectMembers runs.
   */
  public ChatMessagesPresenter_MembersInjector(Provider<EventBus> _busProvider, Provider<ApiClient> _apiProvider, Provider<EpisodeRepository> _repositoryProvider, Provider<ChatManager> _chatManagerProvider, Provider<UserManager> _userManagerProvider) {
    this._busProvider = _busProvider;
    this._apiProvider = _apiProvider;
    this._repositoryProvider = _repositoryProvider;
    this._chatManagerProvider = _chatManagerProvider;
    this._userManagerProvider = _userManagerProvider;
  }

  /**
   * Providers are read in field order on every call, so a provider that is not scoped hands each
   * presenter its own instances.
   */
  @Override
  public void injectMembers(ChatMessagesPresenter instance) {
    inject_bus(instance, _busProvider.get());
    inject_api(instance, _apiProvider.get());
    inject_repository(instance, _repositoryProvider.get());
    inject_chatManager(instance, _chatManagerProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
  }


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
