/*
 * Fills Application's @Inject fields from nine providers. The constructor keeps each Provider, and
 * injectMembers asks each for its value once, in field declaration order, and passes it to a
 * matching static setter that writes the field directly. The setters can reach the package-private
 * fields because this class shares Application's package. Being public and static, each setter can
 * also set one field without a Provider. Nothing is checked for null, so a provider that returns
 * null leaves that field null.
 */
package com.telmezo.custom;

import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackPersistencyManager;
import com.telmezo.statistics.StatisticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Values are fetched from the providers at injection time, not at construction; whether repeated
 * injections get new objects depends on each Provider.
 */
public final class Application_MembersInjector implements MembersInjector<Application> {
  private final Provider<CustomAppConfig> _appConfigProvider;
  private final Provider<EventBus> _busProvider;
  private final Provider<CustomAppPreferencesManager> _preferencesManagerProvider;
  private final Provider<UserManager> _userManagerProvider;
  private final Provider<FcmManager> _fcmManagerProvider;
  private final Provider<DataManager> _dataManagerProvider;
  private final Provider<PlaybackPersistencyManager> _playbackPersistencyProvider;
  private final Provider<PlayedEpisodesManager> _playedEpisodesManagerProvider;
  private final Provider<StatisticsManager> _statisticsManagerProvider;

  /**
   * All nine providers are stored without checks; a null provider only fails later, with a
   * NullPointerException inside injectMembers.
   */
  public Application_MembersInjector(Provider<CustomAppConfig> _appConfigProvider,
      Provider<EventBus> _busProvider,
      Provider<CustomAppPreferencesManager> _preferencesManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<FcmManager> _fcmManagerProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<PlaybackPersistencyManager> _playbackPersistencyProvider,
      Provider<PlayedEpisodesManager> _playedEpisodesManagerProvider,
      Provider<StatisticsManager> _statisticsManagerProvider) {
    this._appConfigProvider = _appConfigProvider;
    this._busProvider = _busProvider;
    this._preferencesManagerProvider = _preferencesManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._fcmManagerProvider = _fcmManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._playbackPersistencyProvider = _playbackPersistencyProvider;
    this._playedEpisodesManagerProvider = _playedEpisodesManagerProvider;
    this._statisticsManagerProvider = _statisticsManagerProvider;
  }

  @Override
  public void injectMembers(Application instance) {
    // Each provider's get() runs here in this order; an exception from one leaves the later fields
    // unset while the earlier ones keep their new values.
    inject_appConfig(instance, _appConfigProvider.get());
    inject_bus(instance, _busProvider.get());
    inject_preferencesManager(instance, _preferencesManagerProvider.get());
    inject_userManager(instance, _userManagerProvider.get());
    inject_fcmManager(instance, _fcmManagerProvider.get());
    inject_dataManager(instance, _dataManagerProvider.get());
    inject_playbackPersistency(instance, _playbackPersistencyProvider.get());
    inject_playedEpisodesManager(instance, _playedEpisodesManagerProvider.get());
    inject_statisticsManager(instance, _statisticsManagerProvider.get());
  }

  public static void inject_appConfig(Application instance, CustomAppConfig _appConfig) {
    // Plain field write with no check; every setter below follows the same pattern for its own
    // field.
    instance._appConfig = _appConfig;
  }

  public static void inject_bus(Application instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_preferencesManager(Application instance,
      CustomAppPreferencesManager _preferencesManager) {
    instance._preferencesManager = _preferencesManager;
  }

  public static void inject_userManager(Application instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_fcmManager(Application instance, FcmManager _fcmManager) {
    instance._fcmManager = _fcmManager;
  }

  public static void inject_dataManager(Application instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_playbackPersistency(Application instance,
      PlaybackPersistencyManager _playbackPersistency) {
    instance._playbackPersistency = _playbackPersistency;
  }

  public static void inject_playedEpisodesManager(Application instance,
      PlayedEpisodesManager _playedEpisodesManager) {
    instance._playedEpisodesManager = _playedEpisodesManager;
  }

  public static void inject_statisticsManager(Application instance,
      StatisticsManager _statisticsManager) {
    instance._statisticsManager = _statisticsManager;
  }
}
