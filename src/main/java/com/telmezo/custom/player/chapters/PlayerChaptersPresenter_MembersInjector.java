/*
 * Assigns the presenter's five @Inject fields for Dagger. The constructor keeps one provider per
 * field, and injectMembers takes one value from each. It writes them through the static inject
 * methods, which set the package-private fields directly.
 */
package com.telmezo.custom.player.chapters;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerChaptersPresenter_MembersInjector implements MembersInjector<PlayerChaptersPresenter> {
  /**
   * One provider per injected field; each injectMembers call asks every provider again.
   */
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  public PlayerChaptersPresenter_MembersInjector(Provider<EventBus> _busProvider, Provider<PlaybackManager> _playbackManagerProvider, Provider<EpisodeChaptersManager> _chaptersManagerProvider, Provider<DataManager> _dataManagerProvider, Provider<CustomAppConfig> _appConfigProvider) {
    this._busProvider = _busProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._appConfigProvider = _appConfigProvider;
  }

  @Override
  public void injectMembers(PlayerChaptersPresenter instance) {
    // Fields are set in declaration order, so a provider that throws leaves the later fields null.
    inject_bus(instance, _busProvider.get());
    inject_playbackManager(instance, _playbackManagerProvider.get());
    inject_chaptersManager(instance, _chaptersManagerProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_appConfig(instance, _appConfigProvider.get());
  }

    /**
     * Each static setter writes one field and can be called on its own; the target field must not
     * be private.
     */
    public static void inject_bus(PlayerChaptersPresenter instance, EventBus _bus) {
        instance._bus = _bus;
    }

    public static void inject_playbackManager(PlayerChaptersPresenter instance, PlaybackManager _playbackManager) {
        instance._playbackManager = _playbackManager;
    }

    public static void inject_chaptersManager(PlayerChaptersPresenter instance, EpisodeChaptersManager _chaptersManager) {
        instance._chaptersManager = _chaptersManager;
    }

    public static void inject_dataManager(PlayerChaptersPresenter instance, DataManager _dataManager) {
        instance._dataManager = _dataManager;
    }

    public static void inject_appConfig(PlayerChaptersPresenter instance, CustomAppConfig _appConfig) {
        instance._appConfig = _appConfig;
    }
}
