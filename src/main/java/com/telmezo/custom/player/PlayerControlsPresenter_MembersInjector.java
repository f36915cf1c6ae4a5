/*
 * A Dagger members injector that fills the eight @Inject fields of PlayerControlsPresenter from
 * providers. create or the constructor stores one provider per field. injectMembers calls get on
 * each provider and writes the result through the matching static setter, which assigns the
 * presenter's package-visible field directly.
 */
package com.telmezo.custom.player;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerControlsPresenter_MembersInjector implements MembersInjector<PlayerControlsPresenter> {
  /**
   * Each field keeps a provider rather than an instance, so every injectMembers call asks it
   * again. Whether that yields a shared or a new object depends on the provider's scope.
   */
  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<CustomAppConfig> _configProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<ChatManager> _chatManagerProvider;

  private final Provider<CustomLikedEpisodesManager> _likeManagerProvider;

  private final Provider<EpisodeRepository> _episodesRepositoryProvider;

  public PlayerControlsPresenter_MembersInjector(Provider<DataManager> _dataManagerProvider,
      Provider<EventBus> _busProvider, Provider<CustomAppConfig> _configProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<ChatManager> _chatManagerProvider,
      Provider<CustomLikedEpisodesManager> _likeManagerProvider,
      Provider<EpisodeRepository> _episodesRepositoryProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._busProvider = _busProvider;
    this._configProvider = _configProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._chatManagerProvider = _chatManagerProvider;
    this._likeManagerProvider = _likeManagerProvider;
    this._episodesRepositoryProvider = _episodesRepositoryProvider;
  }

  /**
   * A static factory that does nothing beyond the constructor, taking the same eight providers in
   * the same order.
   */
  public static MembersInjector<PlayerControlsPresenter> create(
      Provider<DataManager> _dataManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<CustomAppConfig> _configProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<ChatManager> _chatManagerProvider,
      Provider<CustomLikedEpisodesManager> _likeManagerProvider,
      Provider<EpisodeRepository> _episodesRepositoryProvider) {
    return new PlayerControlsPresenter_MembersInjector(_dataManagerProvider, _busProvider,
        _configProvider, _playbackManagerProvider, _chaptersManagerProvider, _chatManagerProvider,
        _likeManagerProvider, _episodesRepositoryProvider);
  }

  /**
   * Each step is an independent field assignment, so their order has no effect. A provider that
   * returns null leaves that field null.
   */
  @Override
  public void injectMembers(PlayerControlsPresenter instance) {
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_config(instance, _configProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_chaptersManager(instance, _chaptersManagerProvider.get());
    inject_chatManager(instance, _chatManagerProvider.get());
    inject_likeManager(instance, _likeManagerProvider.get());
    inject_episodesRepository(instance, _episodesRepositoryProvider.get());
  }

  /**
   * The static setters work without an injector instance. They rely on the presenter's fields
   * being package-private, which holds because the fields have no access modifier.
   */
  public static void inject_dataManager(PlayerControlsPresenter instance, DataManager manager) {
    instance._dataManager = manager;
  }

  public static void inject_bus(PlayerControlsPresenter instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_config(PlayerControlsPresenter instance, CustomAppConfig config) {
    instance._config = config;
  }

  public static void inject_playbackManager(
      PlayerControlsPresenter instance, PlaybackManager manager) {
    instance._playbackManager = manager;
  }

  public static void inject_chaptersManager(
      PlayerControlsPresenter instance, EpisodeChaptersManager manager) {
    instance._chaptersManager = manager;
  }

  public static void inject_chatManager(PlayerControlsPresenter instance, ChatManager manager) {
    instance._chatManager = manager;
  }

  public static void inject_likeManager(
      PlayerControlsPresenter instance, CustomLikedEpisodesManager manager) {
    instance._likeManager = manager;
  }

  public static void inject_episodesRepository(
      PlayerControlsPresenter instance, EpisodeRepository repository) {
    instance._episodesRepository = repository;
  }
}
