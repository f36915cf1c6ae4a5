/*
 * Fills a PlayerCarouselPresenter's playback manager, event bus and chapter manager. injectMembers
 * asks each provider for one value in that order and passes it to the matching static setter,
 * which assigns the package-visible field directly. Each setter can also be called on its own to
 * set a single field.
 */
package com.telmezo.custom.player;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies its providers into a PlayerCarouselPresenter's injected fields.
 */
public final class PlayerCarouselPresenter_MembersInjector implements MembersInjector<PlayerCarouselPresenter> {
  /**
   * Providers are held rather than values, so each injectMembers call gets whatever the provider
   * returns at that moment.
   */
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  public PlayerCarouselPresenter_MembersInjector(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._busProvider = _busProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
  }

  @Override
  public void injectMembers(PlayerCarouselPresenter instance) {
    // A provider that throws leaves this field and the later ones as they were.
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_chaptersManager(instance, _chaptersManagerProvider.get());
  }

  public static void inject_playbackManager(PlayerCarouselPresenter instance, PlaybackManager _playbackManager) {
    instance._playbackManager = _playbackManager;
  }

  public static void inject_bus(PlayerCarouselPresenter instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_chaptersManager(PlayerCarouselPresenter instance, EpisodeChaptersManager _chaptersManager) {
    // Assigned as given; null is not rejected.
    instance._chaptersManager = _chaptersManager;
  }
}
