/*
 * Sets the five injected fields of a PlayerEpisodeInfoPresenter: data manager, event bus, app
 * config, image loader and episode repository. injectMembers draws one value from each provider in
 * that order and passes it to a static setter that assigns the field directly. The setters can
 * also be called one at a time.
 */
package com.telmezo.custom.player.info;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a PlayerEpisodeInfoPresenter's injected fields.
 */
public final class PlayerEpisodeInfoPresenter_MembersInjector implements MembersInjector<PlayerEpisodeInfoPresenter> {
  /**
   * Providers are held, so each injectMembers call takes a new value from each of them.
   */
  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<CustomAppConfig> _configProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<EpisodeRepository> _repositoryProvider;

  public PlayerEpisodeInfoPresenter_MembersInjector(
      Provider<DataManager> _dataManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<CustomAppConfig> _configProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<EpisodeRepository> _repositoryProvider) {
    this._dataManagerProvider = _dataManagerProvider;
    this._busProvider = _busProvider;
    this._configProvider = _configProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._repositoryProvider = _repositoryProvider;
  }

  @Override
  public void injectMembers(PlayerEpisodeInfoPresenter instance) {
    // The presenter first uses the repository in onViewCreated, so all five fields must be set
    // before then. A throwing provider leaves the later fields null on a new instance.
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_config(instance, _configProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_repository(instance, _repositoryProvider.get());
  }

  public static void inject_dataManager(PlayerEpisodeInfoPresenter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_bus(PlayerEpisodeInfoPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_config(PlayerEpisodeInfoPresenter instance, CustomAppConfig _config) {
    instance._config = _config;
  }

  public static void inject_imageLoader(PlayerEpisodeInfoPresenter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_repository(PlayerEpisodeInfoPresenter instance, EpisodeRepository _repository) {
    // There is no null check on the repository, and the presenter calls it in onViewCreated.
    instance._repository = _repository;
  }
}
