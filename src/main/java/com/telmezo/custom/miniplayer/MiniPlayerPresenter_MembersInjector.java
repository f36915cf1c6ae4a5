/*
 * Fills the four dependency fields of a MiniPlayerPresenter from the providers given to its
 * constructor. injectMembers asks each provider for one value, in the order playback manager,
 * event bus, image loader, data manager, and passes it to the matching static setter. That setter
 * writes straight into the presenter's package-visible field. The setters can also be called alone
 * to set one field.
 */
package com.telmezo.custom.miniplayer;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a MiniPlayerPresenter's injected fields.
 */
public final class MiniPlayerPresenter_MembersInjector implements MembersInjector<MiniPlayerPresenter> {
  /**
   * Providers are kept rather than their values, so every injectMembers call draws a value anew.
   * Whether that is a shared or a fresh object is up to the provider.
   */
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public MiniPlayerPresenter_MembersInjector(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._busProvider = _busProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  @Override
  public void injectMembers(MiniPlayerPresenter instance) {
    // A provider that throws stops the sequence here, and the later fields keep their old values.
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  public static void inject_playbackManager(MiniPlayerPresenter instance, PlaybackManager _playbackManager) {
    // Assigns the value as given; null is not rejected.
    instance._playbackManager = _playbackManager;
  }

  public static void inject_bus(MiniPlayerPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_imageLoader(MiniPlayerPresenter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_dataManager(MiniPlayerPresenter instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }
}
