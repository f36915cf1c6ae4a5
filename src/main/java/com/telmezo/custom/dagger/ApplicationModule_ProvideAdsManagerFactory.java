/*
 * Builds an AdsManager by asking each of its ten providers for a value and passing them, with the
 * module, to ApplicationModule.provideAdsManager. Nothing is cached here: every get() fetches all
 * ten inputs again and produces a new result. Keeping one shared instance is left to whatever
 * wraps this factory. The static create and provideAdsManager methods let callers build the
 * factory, or run the module method, without an existing factory instance.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import com.telmezo.ads.AdsManager;
import com.telmezo.ads.AdsRepository;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AdsManager.
 */
public final class ApplicationModule_ProvideAdsManagerFactory implements Factory<AdsManager> {
  /**
   * The module instance whose provideAdsManager does the actual work.
   */
  private final ApplicationModule module;

  /**
   * Each field holds a provider rather than a value, so an input is fetched only when get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<NetworkService> networkProvider;

  private final Provider<AppStateManager> appStateProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  private final Provider<LocaleService> localeProvider;

  private final Provider<AdsRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesProvider;

  private final Provider<CustomAppConfig> configProvider;

  /**
   * Parameter order follows the module method's parameters, not the AdsManager constructor's.
   */
  public ApplicationModule_ProvideAdsManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<NetworkService> networkProvider, Provider<AppStateManager> appStateProvider, Provider<UserManager> userManagerProvider, Provider<CustomAppPreferencesManager> preferencesProvider, Provider<LocaleService> localeProvider, Provider<AdsRepository> repositoryProvider, Provider<QueuesManager> queuesProvider, Provider<CustomAppConfig> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.networkProvider = networkProvider;
    this.appStateProvider = appStateProvider;
    this.userManagerProvider = userManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.localeProvider = localeProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesProvider = queuesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AdsManager get() {
    // The arguments are evaluated left to right, so any provider that builds its object lazily is
    // triggered in this sequence.
    return provideAdsManager(module, contextProvider.get(), busProvider.get(), networkProvider.get(), appStateProvider.get(), userManagerProvider.get(), preferencesProvider.get(), localeProvider.get(), repositoryProvider.get(), queuesProvider.get(), configProvider.get());
  }

  /**
   * Takes the same arguments as the constructor and only offers a static entry point.
   */
  public static ApplicationModule_ProvideAdsManagerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<NetworkService> networkProvider, Provider<AppStateManager> appStateProvider, Provider<UserManager> userManagerProvider, Provider<CustomAppPreferencesManager> preferencesProvider, Provider<LocaleService> localeProvider, Provider<AdsRepository> repositoryProvider, Provider<QueuesManager> queuesProvider, Provider<CustomAppConfig> configProvider) {
    return new ApplicationModule_ProvideAdsManagerFactory(module, contextProvider, busProvider, networkProvider, appStateProvider, userManagerProvider, preferencesProvider, localeProvider, repositoryProvider, queuesProvider, configProvider);
  }

  /**
   * Static so that callers can run the module method directly with ready-made values.
   */
  public static AdsManager provideAdsManager(ApplicationModule instance, Context context, EventBus bus, NetworkService network, AppStateManager appState, UserManager userManager, CustomAppPreferencesManager preferences, LocaleService locale, AdsRepository repository, QueuesManager queues, CustomAppConfig config) {
    // The binding is not marked @Nullable, so a null from the module method throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideAdsManager(context, bus, network, appState, userManager, preferences, locale, repository, queues, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
