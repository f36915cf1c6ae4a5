/*
 * Fills a DeeplinkActivity's five @Inject fields from javax.inject providers. The constructor
 * keeps one provider per field, and injectMembers asks each provider for a value and hands it to a
 * static setter. The setters write the activity's package-private fields directly, which works
 * only because both classes share this package.
 */
package com.telmezo.custom.deeplink;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a DeeplinkActivity's injected fields.
 */
public final class DeeplinkActivity_MembersInjector implements MembersInjector<DeeplinkActivity> {
  private final Provider<EpisodeRepository> _episodeRepositoryProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<EventBus> _busProvider;

  /**
   * Parameter order matches the activity's field order. Providers are stored, not called, so
   * nothing is resolved until injectMembers runs.
   */
  public DeeplinkActivity_MembersInjector(
      Provider<EpisodeRepository> _episodeRepositoryProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<EventBus> _busProvider) {
    this._episodeRepositoryProvider = _episodeRepositoryProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._appConfigProvider = _appConfigProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._busProvider = _busProvider;
  }

  @Override
  public void injectMembers(DeeplinkActivity instance) {
    // Each get() runs once per injected instance; whether repeated calls share one object depends
    // on how the provider is bound.
    inject_episodeRepository(instance, _episodeRepositoryProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_bus(instance, _busProvider.get());
  }

  /**
   * Static, so one field can be set on its own without building the injector.
   */
  public static void inject_episodeRepository(DeeplinkActivity instance, EpisodeRepository _episodeRepository) {
    instance._episodeRepository = _episodeRepository;
  }

  public static void inject_playbackManager(DeeplinkActivity instance, PlaybackManager _playbackManager) {
    instance._playbackManager = _playbackManager;
  }

  public static void inject_appConfig(DeeplinkActivity instance, CustomAppConfig _appConfig) {
    instance._appConfig = _appConfig;
  }

  public static void inject_dataManager(DeeplinkActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_bus(DeeplinkActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }
}
