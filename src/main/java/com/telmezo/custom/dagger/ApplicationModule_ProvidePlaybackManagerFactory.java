/*
 * Assembles a PlaybackManager from ten collaborators: a Context, the event bus, ads, app config,
 * network, API client, user, locale, preferences and episode repository. The factory stores the
 * module and one provider per collaborator. get() resolves all ten, and the static
 * providePlaybackManager passes them positionally to ApplicationModule.providePlaybackManager and
 * rejects a null result. Nothing is cached, so repeated get() calls rebuild the whole argument
 * list each time.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.ads.AdsManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackManagerFactory implements Factory<PlaybackManager> {
  /**
   * Receives the final call. A null module shows up only when get() or providePlaybackManager
   * runs, as a NullPointerException.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  private final Provider<NetworkService> networkProvider;

  private final Provider<ApiClient> apiProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<LocaleService> localeServiceProvider;

  private final Provider<CustomAppPreferencesManager> preferencesManagerProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  /**
   * Arguments are stored without checks, so a null provider fails later, on the first get(), not
   * here.
   */
  public ApplicationModule_ProvidePlaybackManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<AdsManager> adsManagerProvider, Provider<CustomAppConfig> appConfigProvider,
      Provider<NetworkService> networkProvider, Provider<ApiClient> apiProvider,
      Provider<UserManager> userManagerProvider, Provider<LocaleService> localeServiceProvider,
      Provider<CustomAppPreferencesManager> preferencesManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.networkProvider = networkProvider;
    this.apiProvider = apiProvider;
    this.userManagerProvider = userManagerProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  @Override
  public PlaybackManager get() {
    // All ten providers are asked in declaration order before the module runs, so every dependency
    // is fully built even if the module ignores some. A failure in any of them aborts the call
    // before the module method is reached.
    return providePlaybackManager(module, contextProvider.get(), busProvider.get(), adsManagerProvider.get(), appConfigProvider.get(), networkProvider.get(), apiProvider.get(), userManagerProvider.get(), localeServiceProvider.get(), preferencesManagerProvider.get(), episodeRepositoryProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<AdsManager> adsManagerProvider, Provider<CustomAppConfig> appConfigProvider,
      Provider<NetworkService> networkProvider, Provider<ApiClient> apiProvider,
      Provider<UserManager> userManagerProvider, Provider<LocaleService> localeServiceProvider,
      Provider<CustomAppPreferencesManager> preferencesManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    // Argument order must match the constructor. The provider types all differ, so a swapped pair
    // would not compile.
    return new ApplicationModule_ProvidePlaybackManagerFactory(module, contextProvider, busProvider, adsManagerProvider, appConfigProvider, networkProvider, apiProvider, userManagerProvider, localeServiceProvider, preferencesManagerProvider, episodeRepositoryProvider);
  }

  public static PlaybackManager providePlaybackManager(ApplicationModule module, Context context,
      EventBus bus, AdsManager adsManager, CustomAppConfig appConfig, NetworkService network,
      ApiClient api, UserManager userManager, LocaleService localeService,
      CustomAppPreferencesManager preferencesManager, EpisodeRepository episodeRepository) {
    // The module receives the values in the same order as this method's parameters. Adding a
    // dependency means changing the fields, constructor, create, get and this call together.
    PlaybackManager instance = module.providePlaybackManager(context, bus, adsManager, appConfig, network, api, userManager, localeService, preferencesManager, episodeRepository);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
