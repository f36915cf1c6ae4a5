/*
 * Fills the five dependency fields of a PlayerEpisodeImagePresenter: event bus, image loader,
 * playback manager, chapter manager and data manager. injectMembers takes one value from each
 * provider in that order and hands it to the matching static setter, which assigns the presenter's
 * package-visible field. The static setters also let one field be set without touching the others.
 */
package com.telmezo.custom.player;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a PlayerEpisodeImagePresenter's injected fields.
 */
public final class PlayerEpisodeImagePresenter_MembersInjector implements MembersInjector<PlayerEpisodeImagePresenter> {
  /**
   * Each provider is stored here, not resolved. No dependency is obtained until injectMembers
   * runs, and each run asks every provider again.
   */
  private final Provider<EventBus> _busProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  /**
   * All five parameter types differ, so passing providers in the wrong order fails to compile.
   */
  public PlayerEpisodeImagePresenter_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._busProvider = _busProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  @Override
  public void injectMembers(PlayerEpisodeImagePresenter instance) {
    // If a provider throws, the fields later in this order keep their previous values, which are
    // null on a fresh presenter.
    inject_bus(instance, _busProvider.get());
    inject_imageLoader(instance, _imageLoaderProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_chaptersManager(instance, _chaptersManagerProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
  }

  public static void inject_bus(PlayerEpisodeImagePresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_imageLoader(PlayerEpisodeImagePresenter instance, ImageLoader _imageLoader) {
    instance._imageLoader = _imageLoader;
  }

  public static void inject_playbackManager(PlayerEpisodeImagePresenter instance, PlaybackManager _playbackManager) {
    instance._playbackManager = _playbackManager;
  }

  public static void inject_chaptersManager(PlayerEpisodeImagePresenter instance, EpisodeChaptersManager _chaptersManager) {
    instance._chaptersManager = _chaptersManager;
  }

  public static void inject_dataManager(PlayerEpisodeImagePresenter instance, DataManager _dataManager) {
    // Assigned without a null check.
    instance._dataManager = _dataManager;
  }
}
