/*
 * Builds and holds the application's object graph. A Builder collects four modules, and build()
 * checks them and passes them to the private constructor, which hands them to initialize().
 * initialize() turns each module method into a Provider field. Most providers are wrapped in
 * DoubleCheck, so each object is built once, on its first get(), and that same instance is
 * returned for the life of this component. The public provide methods return those instances
 * directly. Each inject overload forwards to a private helper that writes them into an object the
 * caller already created. Providers are linked to one another by reference, so initialize() must
 * create each one after every provider it receives, and nothing is built until something first
 * asks for it.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmezo.ads.AdsClient;
import com.telmezo.ads.AdsManager;
import com.telmezo.ads.AdsRepository;
import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.custom.Application;
import com.telmezo.custom.Application_MembersInjector;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.BaseFragment_MembersInjector;
import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.LoadingActivity_MembersInjector;
import com.telmezo.custom.auth.AuthActivity;
import com.telmezo.custom.auth.AuthActivity_MembersInjector;
import com.telmezo.custom.auth.AuthFacebookPresenter;
import com.telmezo.custom.auth.AuthFacebookPresenter_MembersInjector;
import com.telmezo.custom.auth.AuthLoginPresenter;
import com.telmezo.custom.auth.AuthLoginPresenter_MembersInjector;
import com.telmezo.custom.auth.AuthSignupPresenter;
import com.telmezo.custom.auth.AuthSignupPresenter_MembersInjector;
import com.telmezo.custom.auth.AuthTwitterPresenter;
import com.telmezo.custom.auth.AuthTwitterPresenter_MembersInjector;
import com.telmezo.custom.auth.AuthWallPresenter;
import com.telmezo.custom.auth.AuthWallPresenter_MembersInjector;
import com.telmezo.custom.common.dialog.BaseDialog;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.deeplink.DeeplinkActivity;
import com.telmezo.custom.deeplink.DeeplinkActivity_MembersInjector;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.expired.ExpiredActivity_MembersInjector;
import com.telmezo.custom.firebase.AppFcmReceiverService;
import com.telmezo.custom.firebase.AppFcmReceiverService_MembersInjector;
import com.telmezo.custom.firebase.AppFcmTokenService;
import com.telmezo.custom.firebase.AppFcmTokenService_MembersInjector;
import com.telmezo.custom.flipper.FlipperUtil;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.main.MainActivity_MembersInjector;
import com.telmezo.custom.main.MainEpisodesAdapter;
import com.telmezo.custom.main.MainEpisodesAdapter_MembersInjector;
import com.telmezo.custom.main.MainEpisodesFragment;
import com.telmezo.custom.main.MainEpisodesFragment_MembersInjector;
import com.telmezo.custom.main.MainEpisodesPager;
import com.telmezo.custom.main.MainEpisodesPresenter;
import com.telmezo.custom.main.MainEpisodesPresenter_MembersInjector;
import com.telmezo.custom.main.MainHeaderPresenter;
import com.telmezo.custom.main.MainHeaderPresenter_MembersInjector;
import com.telmezo.custom.main.MainInfoPresenter;
import com.telmezo.custom.main.MainInfoPresenter_MembersInjector;
import com.telmezo.custom.main.MainPresenter;
import com.telmezo.custom.main.MainPresenter_MembersInjector;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter_MembersInjector;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.playback.PlaybackRemoteControlReceiver;
import com.telmezo.custom.playback.PlaybackRemoteControlReceiver_MembersInjector;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.PlayerActivity_MembersInjector;
import com.telmezo.custom.player.PlayerCarouselPresenter;
import com.telmezo.custom.player.PlayerCarouselPresenter_MembersInjector;
import com.telmezo.custom.player.PlayerControlsPresenter;
import com.telmezo.custom.player.PlayerControlsPresenter_MembersInjector;
import com.telmezo.custom.player.PlayerEpisodeImagePresenter;
import com.telmezo.custom.player.PlayerEpisodeImagePresenter_MembersInjector;
import com.telmezo.custom.player.chapters.EpisodeChapterAdapter;
import com.telmezo.custom.player.chapters.EpisodeChapterAdapter_MembersInjector;
import com.telmezo.custom.player.chapters.PlayerChaptersPresenter;
import com.telmezo.custom.player.chapters.PlayerChaptersPresenter_MembersInjector;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.player.chat.ChatActivity_MembersInjector;
import com.telmezo.custom.player.chat.ChatFormPresenter;
import com.telmezo.custom.player.chat.ChatFormPresenter_MembersInjector;
import com.telmezo.custom.player.chat.ChatMessagesAdapter;
import com.telmezo.custom.player.chat.ChatMessagesAdapter_MembersInjector;
import com.telmezo.custom.player.chat.ChatMessagesPager;
import com.telmezo.custom.player.chat.ChatMessagesPager_MembersInjector;
import com.telmezo.custom.player.chat.ChatMessagesPresenter;
import com.telmezo.custom.player.chat.ChatMessagesPresenter_MembersInjector;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter_MembersInjector;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.custom.system.SystemNotificationsService_MembersInjector;
import com.telmezo.custom.system.modules.BaseSystemNotificationModule;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule_MembersInjector;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.custom.tos.AcceptTosUpdateActivity_MembersInjector;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter_MembersInjector;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.custom.view.EpisodeItemView;
import com.telmezo.custom.view.EpisodeItemView_MembersInjector;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackPersistencyManager;
import com.telmezo.statistics.StatisticsManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * One component instance is one graph. Two components built from two Builders hold two separate
 * EventBus, UserManager, PlaybackManager and so on. Objects injected from different components
 * therefore do not share those instances, even though each component hands out one of each.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Unscoped: it is not wrapped in DoubleCheck, so each get() calls ContextModule's provide method
   * again and this component keeps no Context of its own. Many of the providers below read it,
   * directly or through another provider.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Also unscoped, so each get() goes back to ApplicationModule. Only the app config provider and
   * the support manager provider read it.
   */
  private Provider<AppEnvironment> provideAppEnvironmentProvider;

  /**
   * Scoped: one CustomAppConfig per component, built on first use from the context and environment
   * providers.
   */
  private Provider<CustomAppConfig> provideAppConfigProvider;

  /**
   * Scoped bus with no inputs of its own. It is handed to many managers and to most injected
   * classes, so everything wired by this component posts to and listens on the same EventBus
   * instance.
   */
  private Provider<EventBus> provideEventBusProvider;

  /**
   * Unscoped like the context provider. The preferences manager and the user manager read it, and
   * each get() asks ContextModule again rather than reusing a stored value.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<CustomAppPreferencesManager> providePreferencesManagerProvider;

  /**
   * Read only by the HTTP client provider, so the debug module's object reaches the rest of the
   * graph only through that client.
   */
  private Provider<FlipperUtil> provideFlipperUtilProvider;

  /**
   * One OkHttpClient per component, shared by the API client and the ads client. Both therefore go
   * through the same client configuration and connection pool.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;

  /**
   * Declared before the locale service field, but initialize() must assign it after that field,
   * because the API client factory reads the locale provider.
   */
  private Provider<ApiClient> provideApiClientProvider;

  private Provider<LocaleService> provideLocaleServiceProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  /**
   * Scoped user manager. Together with the bus, data manager and playback manager, it is one of
   * the four values that the base activity injector writes into every activity except the deeplink
   * one.
   */
  private Provider<UserManager> provideUserManagerProvider;

  private Provider<FcmManager> provideFcmManagerProvider;

  private Provider<DataRepository> provideDataRepositoryProvider;

  private Provider<DataManager> provideDataManagerProvider;

  private Provider<NetworkService> provideNetworkServiceProvider;

  private Provider<AppStateManager> provideAppStateManagerProvider;

  private Provider<AdsClient> provideAdsClientProvider;

  private Provider<AdsRepository> provideAdsRepositoryProvider;

  /**
   * Scoped database manager. The queues, show, episode, played-episodes and liked-episodes
   * providers all read it, so they share one instance.
   */
  private Provider<DatabaseManager> provideDatabaseManagerProvider;

  private Provider<QueuesManager> provideQueuesManagerProvider;

  private Provider<AdsManager> provideAdsManagerProvider;

  private Provider<ShowRepository> provideShowRepositoryProvider;

  private Provider<EpisodeRepository> provideEpisodeRepositoryProvider;

  /**
   * Scoped playback manager, read by the persistency, played-episodes, chapters and media-session
   * providers. It is also injected into activities, presenters, adapters, views and the remote
   * control receiver, so all of them observe the same playback state.
   */
  private Provider<PlaybackManager> providePlaybackManagerProvider;

  private Provider<PlaybackPersistencyManager> providePlaybackPersistencyProvider;

  private Provider<PlayedEpisodesRepository> providePlayedEpisodesRepositoryProvider;

  private Provider<PlayedEpisodesManager> providePlayedEpisodesManagerProvider;

  private Provider<StatisticsRepository> provideStatisticsRepositoryProvider;

  private Provider<StatisticsManager> provideStatisticsManagerProvider;

  private Provider<TosManager> provideTosManagerProvider;

  private Provider<CustomAppSupportManager> provideCustomAppSupportManagerProvider;

  private Provider<ImageLoader> provideImageLoaderProvider;

  private Provider<EpisodeChaptersManager> provideEpisodeChaptersManagerProvider;

  private Provider<RealtimeClient> provideRealtimeClientProvider;

  private Provider<EpisodeMessagesManager> provideEpisodeMessagesManagerProvider;

  private Provider<ChatManager> provideChatManagerProvider;

  private Provider<LikedEpisodesRepository> provideLikedEpisodesRepositoryProvider;

  private Provider<CustomLikedEpisodesManager> provideCustomLikedEpisodesManagerProvider;

  /**
   * Last provider in the chain. Only the playback notification module receives its instance.
   */
  private Provider<PlaybackMediaSessionManager> providePlaybackMediaSessionManagerProvider;

  /**
   * Private, so instances come only from Builder.build(). That method has already checked the
   * three required modules and supplied a NetworkModule when none was set, so on that path
   * initialize() never receives a null module.
   */
  private DaggerApplicationComponent(ContextModule contextModuleParam,
      DebugModule debugModuleParam, NetworkModule networkModuleParam,
      ApplicationModule applicationModuleParam) {
    initialize(contextModuleParam, debugModuleParam, networkModuleParam, applicationModuleParam);
  }

  /**
   * Each call returns a new Builder with no modules set. contextModule, debugModule and
   * applicationModule must be supplied before build(); networkModule may be left out.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider field, in an order fixed by dependencies. Each factory receives
   * provider fields, not instances, and keeps those references. A factory handed a field that is
   * still null would keep that null, so each assignment must come after every field it reads. No
   * object is built in this method; construction starts with the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ContextModule contextModuleParam,
      final DebugModule debugModuleParam, final NetworkModule networkModuleParam,
      final ApplicationModule applicationModuleParam) {
    // Set first because the app config, shared preferences, locale, network, database, ads
    // manager, playback manager and several other providers read it.
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(contextModuleParam);
    // Must precede the config provider on the next step, which reads it.
    this.provideAppEnvironmentProvider =
        ApplicationModule_ProvideAppEnvironmentFactory.create(applicationModuleParam);
    // The first scoped provider. Its factory reads the context and environment providers, both
    // assigned on the two steps above.
    this.provideAppConfigProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAppConfigFactory.create(applicationModuleParam,
            provideContextProvider, provideAppEnvironmentProvider));
    // The bus needs nothing, but it must be set before the preferences manager, which is the first
    // provider to read it.
    this.provideEventBusProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(applicationModuleParam));
    // Reads the context provider; left unwrapped, so the preferences are fetched from the module
    // on every get().
    this.provideSharedPreferencesProvider =
        ContextModule_ProvideSharedPreferencesFactory.create(contextModuleParam, provideContextProvider);
    // Reads the bus and shared preferences providers, both already assigned. Many later providers
    // read this preferences manager, including locale, data, ads, playback and statistics.
    this.providePreferencesManagerProvider =
        DoubleCheck.provider(ContextModule_ProvidePreferencesManagerFactory.create(contextModuleParam,
            provideEventBusProvider, provideSharedPreferencesProvider));
    // Wrapped in DoubleCheck, so the HTTP client factory below always receives the same
    // FlipperUtil.
    this.provideFlipperUtilProvider =
        DoubleCheck.provider(DebugModule_ProvideFlipperUtilFactory.create(debugModuleParam));
    // Reads the context and FlipperUtil providers. The resulting client is later shared by the API
    // client and the ads client.
    this.provideHttpClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideContextProvider, provideFlipperUtilProvider));
    // Assigned ahead of the API client, although its field is declared later, because the API
    // client factory on the next step reads this provider. Swapping these two steps would hand
    // that factory a null locale provider.
    this.provideLocaleServiceProvider =
        DoubleCheck.provider(ContextModule_ProvideLocaleServiceFactory.create(contextModuleParam, provideContextProvider, provideEventBusProvider, providePreferencesManagerProvider));
    // Reads four providers, all set above: HTTP client, app config, locale service and bus. Many
    // repositories and presenters reach the network through this one scoped ApiClient.
    this.provideApiClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideApiClientFactory.create(networkModuleParam, provideHttpClientProvider, provideAppConfigProvider, provideLocaleServiceProvider, provideEventBusProvider));
    // Reads the API client and config providers, so it must follow both.
    this.provideUserRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideUserRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideAppConfigProvider));
    // Receives the API client both directly and through the user repository. Both are scoped, so
    // the manager and its repository see the same ApiClient instance.
    this.provideUserManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideUserManagerFactory.create(applicationModuleParam, provideUserRepositoryProvider, provideEventBusProvider, provideApiClientProvider, provideSharedPreferencesProvider));
    // Reads the user manager provider, so it must come after the previous step.
    this.provideFcmManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideFcmManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideUserManagerProvider));
    // Reads only the API client provider.
    this.provideDataRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDataRepositoryFactory.create(applicationModuleParam, provideApiClientProvider));
    // Reads the bus, config, preferences manager and data repository providers. The resulting
    // DataManager is the object most often injected below.
    this.provideDataManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDataManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideAppConfigProvider, providePreferencesManagerProvider, provideDataRepositoryProvider));
    // Reads context and bus. The queues, ads, playback, image loader and realtime providers depend
    // on it, so it must stay above all of them.
    this.provideNetworkServiceProvider =
        DoubleCheck.provider(ContextModule_ProvideNetworkServiceFactory.create(contextModuleParam, provideContextProvider, provideEventBusProvider));
    this.provideAppStateManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAppStateManagerFactory.create(applicationModuleParam, provideEventBusProvider));
    // Shares the HTTP client provider with the API client but does not receive the API client
    // itself.
    this.provideAdsClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideAdsClientFactory.create(networkModuleParam, provideHttpClientProvider, provideAppConfigProvider));
    // Reads the ads client provider assigned on the step above.
    this.provideAdsRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAdsRepositoryFactory.create(applicationModuleParam, provideAdsClientProvider));
    this.provideDatabaseManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDatabaseManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider));
    // Needs the database, network service and app state providers. Those three must stay above
    // this step, and the ads, played-episodes and statistics providers that read the queues
    // manager must stay below it.
    this.provideQueuesManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideQueuesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideDatabaseManagerProvider, provideNetworkServiceProvider, provideAppStateManagerProvider));
    // Takes ten providers. The last two, ads repository and queues manager, are the latest
    // assigned, so this step cannot move above the queues manager.
    this.provideAdsManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAdsManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideNetworkServiceProvider, provideAppStateManagerProvider, provideUserManagerProvider, providePreferencesManagerProvider, provideLocaleServiceProvider, provideAdsRepositoryProvider, provideQueuesManagerProvider, provideAppConfigProvider));
    this.provideShowRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideShowRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider, provideUserManagerProvider));
    // Reads the show repository provider, which is why the show repository is assigned on the step
    // just before.
    this.provideEpisodeRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEpisodeRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider, provideUserManagerProvider, provideShowRepositoryProvider));
    // Takes ten providers, ending with the episode repository. It must follow the ads manager, API
    // client, user manager, locale, preferences and episode repository steps.
    this.providePlaybackManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePlaybackManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideAdsManagerProvider, provideAppConfigProvider, provideNetworkServiceProvider, provideApiClientProvider, provideUserManagerProvider, provideLocaleServiceProvider, providePreferencesManagerProvider, provideEpisodeRepositoryProvider));
    // Reads the playback manager provider, so it must follow the step above; the Application
    // receives this instance.
    this.providePlaybackPersistencyProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePlaybackPersistencyFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, providePlaybackManagerProvider, providePreferencesManagerProvider));
    this.providePlayedEpisodesRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePlayedEpisodesRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
    // Reads six providers: bus, user manager, playback manager, played-episodes repository, queues
    // manager and preferences manager. The repository it needs is assigned on the step just
    // before.
    this.providePlayedEpisodesManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePlayedEpisodesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, providePlaybackManagerProvider, providePlayedEpisodesRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
    this.provideStatisticsRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideStatisticsRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideAppConfigProvider));
    // Reads the statistics repository from the step above, along with the queues and preferences
    // managers, and is injected only into the Application.
    this.provideStatisticsManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideStatisticsManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideStatisticsRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
    // Only MainActivity receives this instance.
    this.provideTosManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideTosManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider));
    // Reads the unscoped environment provider directly, as well as the scoped config and data
    // manager. It is injected into the terms-update activity and the main header presenter.
    this.provideCustomAppSupportManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideCustomAppSupportManagerFactory.create(applicationModuleParam, provideContextProvider, provideAppEnvironmentProvider, provideAppConfigProvider, provideUserManagerProvider, provideEventBusProvider, provideDataManagerProvider));
    // Reads context and network service. The resulting ImageLoader is shared by presenters,
    // adapters, views and the notification classes.
    this.provideImageLoaderProvider =
        DoubleCheck.provider(ApplicationModule_ProvideImageLoaderFactory.create(applicationModuleParam, provideContextProvider, provideNetworkServiceProvider));
    // Needs both the episode repository and the playback manager, so it must follow both steps.
    this.provideEpisodeChaptersManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEpisodeChaptersManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideEpisodeRepositoryProvider, providePlaybackManagerProvider));
    // Reads the config, bus and network service providers.
    this.provideRealtimeClientProvider =
        DoubleCheck.provider(ApplicationModule_ProvideRealtimeClientFactory.create(applicationModuleParam, provideAppConfigProvider, provideEventBusProvider, provideNetworkServiceProvider));
    // Order within the chat chain is realtime client, then messages manager, then chat manager,
    // because each step reads the one before it.
    this.provideEpisodeMessagesManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEpisodeMessagesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideEpisodeRepositoryProvider, provideRealtimeClientProvider, provideUserManagerProvider));
    this.provideChatManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideChatManagerFactory.create(applicationModuleParam, provideEpisodeMessagesManagerProvider, provideUserManagerProvider));
    // Reads the API client and database manager providers.
    this.provideLikedEpisodesRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideLikedEpisodesRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
    // Reads the liked-episodes repository from the step above; only the player controls presenter
    // receives this instance.
    this.provideCustomLikedEpisodesManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideCustomLikedEpisodesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideLikedEpisodesRepositoryProvider));
    // Assigned last. It reads the playback manager and image loader providers, both already set.
    this.providePlaybackMediaSessionManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePlaybackMediaSessionManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, providePlaybackManagerProvider, provideImageLoaderProvider));
  }

  /**
   * Each provide method returns the component's single scoped instance. The first call builds it,
   * and DoubleCheck's locking makes later calls from any thread return the same object.
   */
  @Override
  public ImageLoader imageLoaderProvide() {
    return provideImageLoaderProvider.get();
  }

  /**
   * Returns the same UserManager that the inject helpers write into activities, presenters and
   * adapters of this component.
   */
  @Override
  public UserManager managerUserProvide() {
    return provideUserManagerProvider.get();
  }

  /**
   * Returns the instance the chat form presenter and chat messages adapter receive; the chat
   * manager is also built from it.
   */
  @Override
  public EpisodeMessagesManager managerEpisodeMessagesProvide() {
    return provideEpisodeMessagesManagerProvider.get();
  }

  /**
   * Returns the DataManager that most inject helpers below write into their targets.
   */
  @Override
  public DataManager managerDataProvide() {
    return provideDataManagerProvider.get();
  }

  /**
   * Returns the instance also given to the deeplink activity, the main episodes and chat
   * presenters, and the chat pager.
   */
  @Override
  public EpisodeRepository repositoryEpisodeProvide() {
    return provideEpisodeRepositoryProvider.get();
  }

  /**
   * The helper returns the instance, but the return value is dropped because the caller already
   * holds that object.
   */
  @Override
  public void inject(Application application) {
    injectApplication(application);
  }

  /**
   * No member is written for BaseDialog, so this call leaves the instance as it was.
   */
  @Override
  public void inject(BaseDialog baseDialog) {
  }

  @Override
  public void inject(AppFcmTokenService appFcmTokenService) {
    injectAppFcmTokenService(appFcmTokenService);
  }

  @Override
  public void inject(AppFcmReceiverService appFcmReceiverService) {
    injectAppFcmReceiverService(appFcmReceiverService);
  }

  /**
   * Java picks the overload by the argument's static type. A LoadingActivity passed as a
   * BaseActivity reference reaches this method and gets only the four base fields, not the fields
   * LoadingActivity's own helper would set.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Reaches the helper that sets both the base fields and LoadingActivity's own, as long as the
   * argument's static type is LoadingActivity.
   */
  @Override
  public void inject(LoadingActivity loadingActivity) {
    injectLoadingActivity(loadingActivity);
  }

  @Override
  public void inject(ExpiredActivity expiredActivity) {
    injectExpiredActivity(expiredActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(AuthActivity authActivity) {
    injectAuthActivity(authActivity);
  }

  @Override
  public void inject(PlayerActivity playerActivity) {
    injectPlayerActivity(playerActivity);
  }

  @Override
  public void inject(ChatActivity chatActivity) {
    injectChatActivity(chatActivity);
  }

  /**
   * Unlike the other activity overloads, this one leads to a helper that skips the base injector.
   */
  @Override
  public void inject(DeeplinkActivity deeplinkActivity) {
    injectDeeplinkActivity(deeplinkActivity);
  }

  @Override
  public void inject(AcceptTosUpdateActivity acceptTosUpdateActivity) {
    injectAcceptTosUpdateActivity(acceptTosUpdateActivity);
  }

  /**
   * As with activities, a MainEpisodesFragment passed as a BaseFragment reference stops here and
   * receives only the bus, not its data manager.
   */
  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(MainEpisodesFragment mainEpisodesFragment) {
    injectMainEpisodesFragment(mainEpisodesFragment);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    injectMainPresenter(mainPresenter);
  }

  @Override
  public void inject(MainHeaderPresenter mainHeaderPresenter) {
    injectMainHeaderPresenter(mainHeaderPresenter);
  }

  @Override
  public void inject(MainInfoPresenter mainInfoPresenter) {
    injectMainInfoPresenter(mainInfoPresenter);
  }

  @Override
  public void inject(MainEpisodesPresenter mainEpisodesPresenter) {
    injectMainEpisodesPresenter(mainEpisodesPresenter);
  }

  @Override
  public void inject(MiniPlayerPresenter miniPlayerPresenter) {
    injectMiniPlayerPresenter(miniPlayerPresenter);
  }

  @Override
  public void inject(AuthWallPresenter authWallPresenter) {
    injectAuthWallPresenter(authWallPresenter);
  }

  @Override
  public void inject(AuthLoginPresenter authLoginPresenter) {
    injectAuthLoginPresenter(authLoginPresenter);
  }

  @Override
  public void inject(AuthSignupPresenter authSignupPresenter) {
    injectAuthSignupPresenter(authSignupPresenter);
  }

  @Override
  public void inject(AuthTwitterPresenter authTwitterPresenter) {
    injectAuthTwitterPresenter(authTwitterPresenter);
  }

  @Override
  public void inject(AuthFacebookPresenter authFacebookPresenter) {
    injectAuthFacebookPresenter(authFacebookPresenter);
  }

  @Override
  public void inject(PlayerControlsPresenter playerControlsPresenter) {
    injectPlayerControlsPresenter(playerControlsPresenter);
  }

  @Override
  public void inject(PlayerCarouselPresenter playerCarouselPresenter) {
    injectPlayerCarouselPresenter(playerCarouselPresenter);
  }

  @Override
  public void inject(PlayerEpisodeImagePresenter playerEpisodeImagePresenter) {
    injectPlayerEpisodeImagePresenter(playerEpisodeImagePresenter);
  }

  @Override
  public void inject(ChatFormPresenter chatFormPresenter) {
    injectChatFormPresenter(chatFormPresenter);
  }

  @Override
  public void inject(ChatMessagesPresenter chatMessagesPresenter) {
    injectChatMessagesPresenter(chatMessagesPresenter);
  }

  @Override
  public void inject(PlayerEpisodeInfoPresenter playerEpisodeInfoPresenter) {
    injectPlayerEpisodeInfoPresenter(playerEpisodeInfoPresenter);
  }

  @Override
  public void inject(PlayerChaptersPresenter playerChaptersPresenter) {
    injectPlayerChaptersPresenter(playerChaptersPresenter);
  }

  @Override
  public void inject(AcceptTosUpdatePresenter acceptTosUpdatePresenter) {
    injectAcceptTosUpdatePresenter(acceptTosUpdatePresenter);
  }

  /**
   * Nothing is written for MainEpisodesPager, so the call has no effect on the instance.
   */
  @Override
  public void inject(MainEpisodesPager mainEpisodesPager) {
  }

  /**
   * Reaches a helper that sets only the episode repository on the pager.
   */
  @Override
  public void inject(ChatMessagesPager chatMessagesPager) {
    injectChatMessagesPager(chatMessagesPager);
  }

  @Override
  public void inject(MainEpisodesAdapter mainEpisodesAdapter) {
    injectMainEpisodesAdapter(mainEpisodesAdapter);
  }

  @Override
  public void inject(ChatMessagesAdapter chatMessagesAdapter) {
    injectChatMessagesAdapter(chatMessagesAdapter);
  }

  @Override
  public void inject(EpisodeChapterAdapter episodeChapterAdapter) {
    injectEpisodeChapterAdapter(episodeChapterAdapter);
  }

  @Override
  public void inject(EpisodeItemView episodeItemView) {
    injectEpisodeItemView(episodeItemView);
  }

  @Override
  public void inject(PlaybackRemoteControlReceiver playbackRemoteControlReceiver) {
    injectPlaybackRemoteControlReceiver(playbackRemoteControlReceiver);
  }

  /**
   * Nothing is written for BaseSystemNotificationModule. A PlaybackSystemNotificationModule passed
   * as this type therefore receives none of its five fields.
   */
  @Override
  public void inject(BaseSystemNotificationModule baseSystemNotificationModule) {
  }

  @Override
  public void inject(SystemNotificationsService systemNotificationsService) {
    injectSystemNotificationsService(systemNotificationsService);
  }

  @Override
  public void inject(PlaybackSystemNotificationModule playbackSystemNotificationModule) {
    injectPlaybackSystemNotificationModule(playbackSystemNotificationModule);
  }

  /**
   * Writes nine fields from scoped providers. If the Application is injected before anything else
   * calls get(), this is where these nine instances are first created, in the order listed.
   */
  private Application injectApplication(Application instance) {
    Application_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    Application_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    Application_MembersInjector.inject_preferencesManager(instance, providePreferencesManagerProvider.get());
    Application_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    Application_MembersInjector.inject_fcmManager(instance, provideFcmManagerProvider.get());
    Application_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    Application_MembersInjector.inject_playbackPersistency(instance, providePlaybackPersistencyProvider.get());
    Application_MembersInjector.inject_playedEpisodesManager(instance, providePlayedEpisodesManagerProvider.get());
    Application_MembersInjector.inject_statisticsManager(instance, provideStatisticsManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the FCM manager, the same instance the Application and the receiver service get.
   */
  private AppFcmTokenService injectAppFcmTokenService(AppFcmTokenService instance) {
    AppFcmTokenService_MembersInjector.inject_fcmManager(instance, provideFcmManagerProvider.get());
    return instance;
  }

  /**
   * Sets the FCM manager, user manager and bus; all three are scoped, so they match what the
   * Application holds.
   */
  private AppFcmReceiverService injectAppFcmReceiverService(AppFcmReceiverService instance) {
    AppFcmReceiverService_MembersInjector.inject_fcmManager(instance, provideFcmManagerProvider.get());
    AppFcmReceiverService_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    AppFcmReceiverService_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * The four base-activity fields. Every activity helper below except the deeplink one repeats
   * these four lines before setting its own fields.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    return instance;
  }

  /**
   * Base fields are set first, then LoadingActivity's own data manager and bus. Both pairs receive
   * the same scoped instances, so the base and subclass fields refer to one DataManager and one
   * EventBus.
   */
  private LoadingActivity injectLoadingActivity(LoadingActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    LoadingActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    LoadingActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Adds the app config to the same data manager and bus pattern used by LoadingActivity.
   */
  private ExpiredActivity injectExpiredActivity(ExpiredActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    ExpiredActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    ExpiredActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    ExpiredActivity_MembersInjector.inject_config(instance, provideAppConfigProvider.get());
    return instance;
  }

  /**
   * The only helper that reads the terms-of-service manager provider, so a component that never
   * injects a MainActivity may never build a TosManager.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    MainActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    MainActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    MainActivity_MembersInjector.inject_tosManager(instance, provideTosManagerProvider.get());
    return instance;
  }

  /**
   * Adds AuthActivity's own bus and user manager; both are the same objects just written through
   * the base injector.
   */
  private AuthActivity injectAuthActivity(AuthActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    AuthActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    AuthActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  /**
   * Same as the loading activity: base fields, then its own data manager and bus.
   */
  private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    PlayerActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    PlayerActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Beyond the base fields, only the data manager is set; chat objects reach this screen through
   * the presenters and adapters injected separately.
   */
  private ChatActivity injectChatActivity(ChatActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    ChatActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Only these five fields are set. No BaseActivity injector is applied to this type.
   */
  private DeeplinkActivity injectDeeplinkActivity(DeeplinkActivity instance) {
    // These are the same scoped instances that the other activities receive, so a deeplink handled
    // here drives the same playback manager as the player screens.
    DeeplinkActivity_MembersInjector.inject_episodeRepository(instance, provideEpisodeRepositoryProvider.get());
    DeeplinkActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    DeeplinkActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    DeeplinkActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    DeeplinkActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Eight writes: the four base fields, then the bus, user manager, data manager and support
   * manager. The support manager is the one CustomAppSupportManager this component also gives to
   * the main header presenter.
   */
  private AcceptTosUpdateActivity injectAcceptTosUpdateActivity(AcceptTosUpdateActivity instance) {
    BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    BaseActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    AcceptTosUpdateActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    AcceptTosUpdateActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    AcceptTosUpdateActivity_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    AcceptTosUpdateActivity_MembersInjector.inject_supportManager(instance, provideCustomAppSupportManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the bus; MainEpisodesFragment's helper repeats this write and then adds the data
   * manager.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  private MainEpisodesFragment injectMainEpisodesFragment(MainEpisodesFragment instance) {
    BaseFragment_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    MainEpisodesFragment_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the bus.
   */
  private MainPresenter injectMainPresenter(MainPresenter instance) {
    MainPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Seven fields, including the API client directly and the support manager. It is one of only two
   * presenters that get the API client without a repository in between.
   */
  private MainHeaderPresenter injectMainHeaderPresenter(MainHeaderPresenter instance) {
    MainHeaderPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    MainHeaderPresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    MainHeaderPresenter_MembersInjector.inject_api(instance, provideApiClientProvider.get());
    MainHeaderPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    MainHeaderPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    MainHeaderPresenter_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    MainHeaderPresenter_MembersInjector.inject_supportManager(instance, provideCustomAppSupportManagerProvider.get());
    return instance;
  }

  /**
   * Data manager, bus, image loader and config, all shared with the other presenters.
   */
  private MainInfoPresenter injectMainInfoPresenter(MainInfoPresenter instance) {
    MainInfoPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    MainInfoPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    MainInfoPresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    MainInfoPresenter_MembersInjector.inject_config(instance, provideAppConfigProvider.get());
    return instance;
  }

  /**
   * Receives both the API client and the episode repository built on that same client, so both
   * paths reach one ApiClient.
   */
  private MainEpisodesPresenter injectMainEpisodesPresenter(MainEpisodesPresenter instance) {
    MainEpisodesPresenter_MembersInjector.inject_apiClient(instance, provideApiClientProvider.get());
    MainEpisodesPresenter_MembersInjector.inject_repository(instance, provideEpisodeRepositoryProvider.get());
    MainEpisodesPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Shares the playback manager with the player presenters and the episode adapter, so the mini
   * player reflects the same playback state.
   */
  private MiniPlayerPresenter injectMiniPlayerPresenter(MiniPlayerPresenter instance) {
    MiniPlayerPresenter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    MiniPlayerPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    MiniPlayerPresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    MiniPlayerPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the data manager.
   */
  private AuthWallPresenter injectAuthWallPresenter(AuthWallPresenter instance) {
    AuthWallPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Same four fields as the signup helper below: data manager, config, user manager and bus.
   */
  private AuthLoginPresenter injectAuthLoginPresenter(AuthLoginPresenter instance) {
    AuthLoginPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    AuthLoginPresenter_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    AuthLoginPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    AuthLoginPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Identical set to the login helper, in the same order.
   */
  private AuthSignupPresenter injectAuthSignupPresenter(AuthSignupPresenter instance) {
    AuthSignupPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    AuthSignupPresenter_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    AuthSignupPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    AuthSignupPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * User manager, bus, image loader and data manager; the Facebook helper below adds the app
   * config to this set.
   */
  private AuthTwitterPresenter injectAuthTwitterPresenter(AuthTwitterPresenter instance) {
    AuthTwitterPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    AuthTwitterPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    AuthTwitterPresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    AuthTwitterPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Five fields: the Twitter helper's four plus the app config.
   */
  private AuthFacebookPresenter injectAuthFacebookPresenter(AuthFacebookPresenter instance) {
    AuthFacebookPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    AuthFacebookPresenter_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    AuthFacebookPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    AuthFacebookPresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    AuthFacebookPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Eight fields. This is the only place the liked-episodes manager reaches any object, alongside
   * the chapters manager, chat manager and episode repository.
   */
  private PlayerControlsPresenter injectPlayerControlsPresenter(PlayerControlsPresenter instance) {
    PlayerControlsPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_config(instance, provideAppConfigProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_chaptersManager(instance, provideEpisodeChaptersManagerProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_chatManager(instance, provideChatManagerProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_likeManager(instance, provideCustomLikedEpisodesManagerProvider.get());
    PlayerControlsPresenter_MembersInjector.inject_episodesRepository(instance, provideEpisodeRepositoryProvider.get());
    return instance;
  }

  /**
   * Playback manager, bus and chapters manager.
   */
  private PlayerCarouselPresenter injectPlayerCarouselPresenter(PlayerCarouselPresenter instance) {
    PlayerCarouselPresenter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    PlayerCarouselPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    PlayerCarouselPresenter_MembersInjector.inject_chaptersManager(instance, provideEpisodeChaptersManagerProvider.get());
    return instance;
  }

  /**
   * Five fields, sharing the chapters manager and playback manager with the carousel and controls
   * presenters.
   */
  private PlayerEpisodeImagePresenter injectPlayerEpisodeImagePresenter(
      PlayerEpisodeImagePresenter instance) {
    PlayerEpisodeImagePresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    PlayerEpisodeImagePresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    PlayerEpisodeImagePresenter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    PlayerEpisodeImagePresenter_MembersInjector.inject_chaptersManager(instance, provideEpisodeChaptersManagerProvider.get());
    PlayerEpisodeImagePresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Seven fields. Besides the chat and messages managers, it is the only inject helper that hands
   * out the network service.
   */
  private ChatFormPresenter injectChatFormPresenter(ChatFormPresenter instance) {
    ChatFormPresenter_MembersInjector.inject_messagesManager(instance, provideEpisodeMessagesManagerProvider.get());
    ChatFormPresenter_MembersInjector.inject_chatManager(instance, provideChatManagerProvider.get());
    ChatFormPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    ChatFormPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    ChatFormPresenter_MembersInjector.inject_network(instance, provideNetworkServiceProvider.get());
    ChatFormPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    ChatFormPresenter_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    return instance;
  }

  /**
   * Gets the API client, the episode repository and the chat manager built from the messages
   * manager, along with the bus and user manager.
   */
  private ChatMessagesPresenter injectChatMessagesPresenter(ChatMessagesPresenter instance) {
    ChatMessagesPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    ChatMessagesPresenter_MembersInjector.inject_api(instance, provideApiClientProvider.get());
    ChatMessagesPresenter_MembersInjector.inject_repository(instance, provideEpisodeRepositoryProvider.get());
    ChatMessagesPresenter_MembersInjector.inject_chatManager(instance, provideChatManagerProvider.get());
    ChatMessagesPresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  /**
   * Data manager, bus, config, image loader and episode repository.
   */
  private PlayerEpisodeInfoPresenter injectPlayerEpisodeInfoPresenter(
      PlayerEpisodeInfoPresenter instance) {
    PlayerEpisodeInfoPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    PlayerEpisodeInfoPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    PlayerEpisodeInfoPresenter_MembersInjector.inject_config(instance, provideAppConfigProvider.get());
    PlayerEpisodeInfoPresenter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    PlayerEpisodeInfoPresenter_MembersInjector.inject_repository(instance, provideEpisodeRepositoryProvider.get());
    return instance;
  }

  /**
   * Shares the chapters and playback managers with the chapter adapter below.
   */
  private PlayerChaptersPresenter injectPlayerChaptersPresenter(PlayerChaptersPresenter instance) {
    PlayerChaptersPresenter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    PlayerChaptersPresenter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    PlayerChaptersPresenter_MembersInjector.inject_chaptersManager(instance, provideEpisodeChaptersManagerProvider.get());
    PlayerChaptersPresenter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    PlayerChaptersPresenter_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
    return instance;
  }

  /**
   * Only the user manager; the terms-update activity gets the support and data managers instead.
   */
  private AcceptTosUpdatePresenter injectAcceptTosUpdatePresenter(AcceptTosUpdatePresenter instance) {
    AcceptTosUpdatePresenter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  /**
   * Receives the same episode repository that the chat messages presenter gets.
   */
  private ChatMessagesPager injectChatMessagesPager(ChatMessagesPager instance) {
    ChatMessagesPager_MembersInjector.inject_repository(instance, provideEpisodeRepositoryProvider.get());
    return instance;
  }

  /**
   * Playback manager and bus.
   */
  private MainEpisodesAdapter injectMainEpisodesAdapter(MainEpisodesAdapter instance) {
    MainEpisodesAdapter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    MainEpisodesAdapter_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Image loader, user manager, messages manager and data manager. The messages manager is the
   * same one the chat form presenter writes through.
   */
  private ChatMessagesAdapter injectChatMessagesAdapter(ChatMessagesAdapter instance) {
    ChatMessagesAdapter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    ChatMessagesAdapter_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
    ChatMessagesAdapter_MembersInjector.inject_messagesManager(instance, provideEpisodeMessagesManagerProvider.get());
    ChatMessagesAdapter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Image loader, playback manager, chapters manager and data manager.
   */
  private EpisodeChapterAdapter injectEpisodeChapterAdapter(EpisodeChapterAdapter instance) {
    EpisodeChapterAdapter_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    EpisodeChapterAdapter_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    EpisodeChapterAdapter_MembersInjector.inject_chaptersManager(instance, provideEpisodeChaptersManagerProvider.get());
    EpisodeChapterAdapter_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Playback manager, image loader and data manager.
   */
  private EpisodeItemView injectEpisodeItemView(EpisodeItemView instance) {
    EpisodeItemView_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    EpisodeItemView_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    EpisodeItemView_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the playback manager, the same instance the player screens use.
   */
  private PlaybackRemoteControlReceiver injectPlaybackRemoteControlReceiver(
      PlaybackRemoteControlReceiver instance) {
    PlaybackRemoteControlReceiver_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the image loader; the playback notification module is injected through its own
   * overload.
   */
  private SystemNotificationsService injectSystemNotificationsService(
      SystemNotificationsService instance) {
    SystemNotificationsService_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    return instance;
  }

  /**
   * The only helper that reads the media session provider. Requesting it reads the playback
   * manager and image loader, both of which are also written into this module on the neighbouring
   * lines.
   */
  private PlaybackSystemNotificationModule injectPlaybackSystemNotificationModule(
      PlaybackSystemNotificationModule instance) {
    PlaybackSystemNotificationModule_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
    PlaybackSystemNotificationModule_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
    PlaybackSystemNotificationModule_MembersInjector.inject_playbackMediaSessionManager(instance, providePlaybackMediaSessionManagerProvider.get());
    PlaybackSystemNotificationModule_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
    PlaybackSystemNotificationModule_MembersInjector.inject_dataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Collects modules for one component. build() may be called more than once; each call returns a
   * new component with its own scoped instances, but the same module objects are reused.
   */
  public static final class Builder {
    /**
     * Stays null until contextModule() is called; build() rejects a null here.
     */
    private ContextModule contextModule;

    private DebugModule debugModule;

    /**
     * The only module that may be left unset. build() then stores a new NetworkModule in this
     * field, so later builds from the same Builder reuse that module.
     */
    private NetworkModule networkModule;

    private ApplicationModule applicationModule;

    /**
     * Private, so a Builder is obtained only through DaggerApplicationComponent.builder().
     */
    private Builder() {
    }

    /**
     * checkNotNull throws a NullPointerException on null, so a value once set cannot be cleared;
     * calling the method again replaces it with the new module.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder debugModule(DebugModule debugModule) {
      this.debugModule = Preconditions.checkNotNull(debugModule);
      return this;
    }

    /**
     * Passing null throws here; the default module is used only when this method is never called.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Checks run in this order: context, debug, then application module. If several are missing,
     * the error names the context module first.
     */
    public ApplicationComponent build() {
      // Throws an IllegalStateException naming ContextModule if it was never set.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      Preconditions.checkBuilderRequirement(debugModule, DebugModule.class);
      // Filled in rather than rejected, so only the network module is optional. The default is
      // written into the Builder's own field, not just passed along.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // The constructor immediately runs initialize(), so the returned component has every
      // provider assigned but has built no managed object yet.
      return new DaggerApplicationComponent(contextModule, debugModule, networkModule, applicationModule);
    }
  }
}
