package com.telmezo.custom.system.modules;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public final class PlaybackSystemNotificationModule_MembersInjector implements MembersInjector<PlaybackSystemNotificationModule> {
  public static void inject_bus(PlaybackSystemNotificationModule instance, EventBus _bus) {
    // Sets the event bus that onCreate subscribes to for playback state changes.
    instance._bus = _bus;
  }

  public static void inject_playbackManager(PlaybackSystemNotificationModule instance,
      PlaybackManager _playbackManager) {
    // Supplies the playback manager used for state, content details and actions.
    instance._playbackManager = _playbackManager;
  }

  public static void inject_playbackMediaSessionManager(
      PlaybackSystemNotificationModule instance,
      PlaybackMediaSessionManager _playbackMediaSessionManager) {
    // Supplies the session manager whose token decides whether media style applies.
    instance._playbackMediaSessionManager = _playbackMediaSessionManager;
  }

  public static void inject_imageLoader(PlaybackSystemNotificationModule instance,
      ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_dataManager(PlaybackSystemNotificationModule instance,
      DataManager _dataManager) {
    // Supplies the data manager read for the application's primary color.
    instance._dataManager = _dataManager;
  }
}
