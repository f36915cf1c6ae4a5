/*
 * Assigns ChatFormPresenter's seven dependencies from Providers. The constructor stores one
 * Provider for each field, and injectMembers asks each Provider for a value on every call and
 * passes it to a matching static setter that writes the package-visible field.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ChatFormPresenter_MembersInjector implements MembersInjector<ChatFormPresenter> {
  /**
   * One Provider for each injected field of ChatFormPresenter; none are read until injectMembers
   * runs.
   */
  private final Provider<EpisodeMessagesManager> _messagesManagerProvider;
  private final Provider<ChatManager> _chatManagerProvider;
  private final Provider<UserManager> _userManagerProvider;
  private final Provider<EventBus> _busProvider;
  private final Provider<NetworkService> _networkProvider;
  private final Provider<DataManager> _dataManagerProvider;
  private final Provider<CustomAppConfig> _appConfigProvider;

  /**
   * The constructor only stores the Providers; no dependency is fetched yet.
   */
  public ChatFormPresenter_MembersInjector(Provider<EpisodeMessagesManager> _messagesManagerProvider,
      Provider<ChatManager> _chatManagerProvider, Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider, Provider<NetworkService> _networkProvider,
      Provider<DataManager> _dataManagerProvider, Provider<CustomAppConfig> _appConfigProvider) {
    this._messagesManagerProvider = _messagesManagerProvider;
    this._chatManagerProvider = _chatManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._busProvider = _busProvider;
    this._networkProvider = _networkProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._appConfigProvider = _appConfigProvider;
  }

  @Override
  public void injectMembers(ChatFormPresenter instance) {
    // Each get() happens during this call, in the order listed, and each value is written straight
    // into the instance.
    inject_messagesManager(instance, _messagesManagerProvider.get());
    inject_chatManager(instance, _chatManagerProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_network(instance, _networkProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
  }

  /**
   * The static setters need no injector instance, so one dependency can be set on its own.
   */
  public static void inject_messagesManager(ChatFormPresenter instance,
      EpisodeMessagesManager _messagesManager) {
    instance._messagesManager = _messagesManager;
  }

  public static void inject_chatManager(ChatFormPresenter instance, ChatManager _chatManager) {
    instance._chatManager = _chatManager;
  }

  public static void inject_userManager(ChatFormPresenter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_bus(ChatFormPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_network(ChatFormPresenter instance, NetworkService _network) {
    instance._network = _network;
  }

  public static void inject_dataManager(ChatFormPresenter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_appConfig(ChatFormPresenter instance, CustomAppConfig _appConfig) {
    instance._appConfig = _appConfig;
  }
}
