/*
 * Tells Dagger how to build the app's shared objects. Each @Singleton method runs at most once per
 * component, and its result is handed to every later consumer, so all managers share one EventBus,
 * one UserManager, one DatabaseManager and so on. Dagger calls these methods in dependency order.
 * For example, PlaybackManager needs AdsManager, which needs QueuesManager, which needs
 * DatabaseManager and AppStateManager, so those are built first. The two constructor values are
 * the only state the module keeps.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmezo.ads.AdsClient;
import com.telmezo.ads.AdsManager;
import com.telmezo.ads.AdsRepository;
import com.telmezo.appstate.sources.PlaybackAppStateSource;
import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.custom.Application;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.appstate.sources.VisibleActivityStateSource;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.database.CustomDatabaseManager;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiApplication;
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

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.util.HashMap;

import javax.inject.Singleton;

/**
 * The app's own bindings: managers, repositories and services, one instance each.
 */
@Module
public class ApplicationModule {
    /**
     * Used only to watch which activities are visible.
     */
    private final Application _application;
    /**
     * Passed only to CustomAppSupportManager.
     */
    private final File _logsDir;

    public ApplicationModule(Application application, File logsDir) {
        _application = application;
        _logsDir = logsDir;
    }

    @Provides
    AppEnvironment provideAppEnvironment() {
        // This binding is unscoped and fixed, so every request gets PROD and CustomAppConfig
        // always sets the device type to "android".
        return AppEnvironment.PROD;
    }

    @Provides
    @Singleton
    CustomAppConfig provideAppConfig(Context context, AppEnvironment environment) {
        // Because the result is a singleton, the settings resources are read only once.
        return new CustomAppConfig(context, environment);
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        // Because this is a singleton, every provider here that takes an EventBus receives this
        // same object.
        return new EventBus();
    }

    /**
     * The app is in the foreground while one of its activities is visible, and active in the
     * background while it plays.
     */
    @Provides
    @Singleton
    AppStateManager provideAppStateManager(EventBus bus) {
        // The sources are added after the manager is built and before it is handed out, so no
        // consumer ever sees a manager without them.
        AppStateManager manager = new AppStateManager(bus);
        manager.addForegroundSource(new VisibleActivityStateSource(_application));
        manager.addBackgroundSource(new PlaybackAppStateSource(bus, false));
        return manager;
    }

    @Provides
    @Singleton
    UserRepository provideUserRepository(ApiClient api, CustomAppConfig config) {
        // The app id and secret from the settings resources are wrapped into an ApiApplication and
        // passed to the repository.
        return new UserRepository(api, new ApiApplication(config.getApiAppId(), config.getApiAppSecret()));
    }

    @Provides
    @Singleton
    UserManager provideUserManager(UserRepository repository, EventBus bus, ApiClient api, SharedPreferences preferences) {
        return new UserManager(repository, bus, api, preferences);
    }

    @Provides
    @Singleton
    FcmManager provideFcmManager(Context context, EventBus bus, UserManager userManager) {
        // Needs UserManager, so the user manager and its repository are built before the FCM
        // manager.
        return new FcmManager(context, bus, userManager, true);
    }

    @Provides
    @Singleton
    DataRepository provideDataRepository(ApiClient api) {
        return new DataRepository(api);
    }

    @Provides
    @Singleton
    DataManager provideDataManager(EventBus bus, CustomAppConfig config, CustomAppPreferencesManager preferences, DataRepository repository) {
        // Takes the CustomAppPreferencesManager, not the SharedPreferences that UserManager
        // receives.
        return new DataManager(bus, config, preferences, repository);
    }

    @Provides
    @Singleton
    AdsRepository provideAdsRepository(AdsClient client) {
        return new AdsRepository(client);
    }

    @Provides
    @Singleton
    DatabaseManager provideDatabaseManager(Context context, EventBus bus) {
        // Consumers ask for a DatabaseManager but receive the CustomDatabaseManager subclass.
        // QueuesManager, ShowRepository, EpisodeRepository and the played and liked repositories
        // all share this one instance.
        return new CustomDatabaseManager(context, bus);
    }

    @Provides
    @Singleton
    QueuesManager provideQueuesManager(EventBus bus, DatabaseManager database, NetworkService network, AppStateManager appState) {
        return new QueuesManager(bus, database, network, appState);
    }

    @Provides
    @Singleton
    AdsManager provideAdsManager(Context context, EventBus bus, NetworkService network, AppStateManager appState, UserManager userManager,
                                 CustomAppPreferencesManager preferences, LocaleService locale, AdsRepository repository, QueuesManager queues,
                                 CustomAppConfig config) {
        // The constructor takes its arguments in a different order from this method's parameters:
        // user manager, preferences and config come before locale and repository, and network and
        // app state come near the end. Match arguments by type when adding one. A new empty
        // HashMap is also passed when the manager is built.
        return new AdsManager(context, bus, userManager, preferences, config, locale, repository, network, appState, queues, new HashMap<String, String>());
    }

    @Provides
    @Singleton
    ShowRepository provideShowRepository(ApiClient api, DatabaseManager database, UserManager userManager) {
        // ShowRepository and EpisodeRepository both work through the same ApiClient and
        // DatabaseManager.
        return new ShowRepository(api, database, userManager);
    }

    @Provides
    @Singleton
    EpisodeRepository provideEpisodeRepository(ApiClient api, DatabaseManager database, UserManager userManager, ShowRepository showRepository) {
        // Depends on ShowRepository, so the show repository is built first.
        return new EpisodeRepository(api, database, userManager, showRepository);
    }

    /**
     * Collections, channels and cast are not part of this app: the playback manager gets none.
     */
    @Provides
    @Singleton
    PlaybackManager providePlaybackManager(Context context, EventBus bus, AdsManager adsManager, CustomAppConfig config, NetworkService network,
                                           ApiClient api, UserManager userManager, LocaleService locale, CustomAppPreferencesManager preferences,
                                           EpisodeRepository episodeRepository) {
        return new PlaybackManager(context, bus, adsManager, config, network, api, userManager, locale, preferences, episodeRepository, null, null, null);
    }

    @Provides
    @Singleton
    PlaybackPersistencyManager providePlaybackPersistency(EventBus bus, UserManager userManager, PlaybackManager playbackManager, CustomAppPreferencesManager preferences) {
        // Receives the same PlaybackManager instance as the media session, chapters and
        // played-episodes managers.
        return new PlaybackPersistencyManager(bus, userManager, playbackManager, preferences);
    }

    @Provides
    @Singleton
    PlayedEpisodesRepository providePlayedEpisodesRepository(ApiClient api, DatabaseManager database) {
        return new PlayedEpisodesRepository(api, database);
    }

    @Provides
    @Singleton
    PlayedEpisodesManager providePlayedEpisodesManager(EventBus bus, UserManager userManager, PlaybackManager playbackManager, PlayedEpisodesRepository repository,
                                                       QueuesManager queues, CustomAppPreferencesManager preferences) {
        return new PlayedEpisodesManager(bus, userManager, playbackManager, repository, queues, preferences, true);
    }

    @Provides
    @Singleton
    StatisticsRepository provideStatisticsRepository(ApiClient api, CustomAppConfig config) {
        // StatisticsRepository receives the whole CustomAppConfig rather than selected values.
        return new StatisticsRepository(api, config);
    }

    @Provides
    @Singleton
    StatisticsManager provideStatisticsManager(EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues, CustomAppPreferencesManager preferences) {
        return new StatisticsManager(bus, userManager, repository, queues, preferences);
    }

    @Provides
    @Singleton
    TosManager provideTosManager(EventBus bus, UserManager userManager) {
        return new TosManager(bus, userManager);
    }

    @Provides
    @Singleton
    CustomAppSupportManager provideCustomAppSupportManager(Context context, AppEnvironment environment, CustomAppConfig config, UserManager userManager,
                                                           EventBus bus, DataManager dataManager) {
        // The logs directory comes from the module's own field, not from the graph.
        return new CustomAppSupportManager(context, environment, config, userManager, _logsDir, bus, dataManager);
    }

    @Provides
    @Singleton
    ImageLoader provideImageLoader(Context context, NetworkService network) {
        // Cached images go in a subfolder of the app's cache directory, which Android may clear
        // when storage runs low.
        return new ImageLoader(context, network, new File(context.getCacheDir(), "image_url_cache"));
    }

    @Provides
    @Singleton
    EpisodeChaptersManager provideEpisodeChaptersManager(EventBus bus, EpisodeRepository repository, PlaybackManager playbackManager) {
        // getCurrentEpisode() is called once, when this singleton is first built, and the chapters
        // manager receives whatever it returns at that moment. Asking for chapters therefore
        // forces PlaybackManager to exist first.
        return new EpisodeChaptersManager(bus, repository, playbackManager.getCurrentEpisode());
    }

    @Provides
    @Singleton
    RealtimeClient provideRealtimeClient(CustomAppConfig config, EventBus bus, NetworkService network) {
        // network.getState() is likewise read only once, at construction.
        RealtimeClient client = new RealtimeClient(config.getPusherAppKey(), bus, network.getState());
        // The host and port are set before the client is returned, so every consumer gets a client
        // already set to the configured Pusher host and port.
        client.setHost(config.getPusherHost(), config.getPusherPort());
        return client;
    }

    @Provides
    @Singleton
    EpisodeMessagesManager provideEpisodeMessagesManager(EventBus bus, EpisodeRepository repository, RealtimeClient realtime, UserManager userManager) {
        return new EpisodeMessagesManager(bus, repository, realtime, userManager);
    }

    @Provides
    @Singleton
    ChatManager provideChatManager(EpisodeMessagesManager messagesManager, UserManager userManager) {
        // ChatManager is built on EpisodeMessagesManager, which needs the RealtimeClient, so
        // asking for chat also builds the realtime client.
        return new ChatManager(messagesManager, userManager);
    }

    @Provides
    @Singleton
    LikedEpisodesRepository provideLikedEpisodesRepository(ApiClient api, DatabaseManager database) {
        return new LikedEpisodesRepository(api, database);
    }

    @Provides
    @Singleton
    CustomLikedEpisodesManager provideCustomLikedEpisodesManager(EventBus bus, UserManager userManager, LikedEpisodesRepository repository) {
        return new CustomLikedEpisodesManager(bus, userManager, repository);
    }

    @Provides
    @Singleton
    PlaybackMediaSessionManager providePlaybackMediaSessionManager(Context context, EventBus bus, PlaybackManager playbackManager, ImageLoader imageLoader) {
        // Depends on PlaybackManager and ImageLoader, so building it creates both if they don't
        // exist yet.
        return new PlaybackMediaSessionManager(context, bus, playbackManager, imageLoader);
    }
}
