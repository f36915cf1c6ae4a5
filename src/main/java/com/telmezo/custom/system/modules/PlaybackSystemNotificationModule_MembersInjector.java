/*
 * Fills the five injected fields of a playback notification module from their providers.
 * injectMembers calls the per-field setters in a fixed order, and each static setter can also set
 * its one field on its own. Each call takes new values from the providers, so the module gets
 * whatever instance each provider returns at that moment.
 */
package com.telmezo.custom.system.modules;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackSystemNotificationModule_MembersInjector implements MembersInjector<PlaybackSystemNotificationModule> {
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<PlaybackMediaSessionManager> _playbackMediaSessionManagerProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  /**
   * The providers are only stored here; none is called until injectMembers runs.
   */
  public PlaybackSystemNotificationModule_MembersInjector(Provider<EventBus> _busProvider, Provider<PlaybackManager> _playbackManagerProvider, Provider<PlaybackMediaSessionManager> _playbackMediaSessionManagerProvider, Provider<ImageLoader> _imageLoaderProvider, Provider<DataManager> _dataManagerProvider) {
    this._busProvider = _busProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._playbackMediaSessionManagerProvider = _playbackMediaSessionManagerProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  @Override
  public void injectMembers(PlaybackSystemNotificationModule instance) {
    // The order does not change the result, since each setter writes its own field and none reads
    // another.
    inject_bus(instance, _busProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_playbackMediaSessionManager(instance, _playbackMediaSessionManagerProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  public static void inject_bus(PlaybackSystemNotificationModule instance, EventBus _bus) {
    // Direct writes like this work because the module's injected fields are package-private and
    // share this package.
    instance._bus = _bus;
  }

  public static void inject_playbackManager(PlaybackSystemNotificationModule instance,
      PlaybackManager _playbackManager) {
    instance._playbackManager = _playbackManager;
  }

  public static void inject_playbackMediaSessionManager(
      PlaybackSystemNotificationModule instance,
      PlaybackMediaSessionManager _playbackMediaSessionManager) {
    instance._playbackMediaSessionManager = _playbackMediaSessionManager;
  }

  public static void inject_imageLoader(PlaybackSystemNotificationModule instance,
      ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_dataManager(PlaybackSystemNotificationModule instance,
      DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }
}
