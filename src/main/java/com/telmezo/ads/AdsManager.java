/*
 * Keeps the ad configuration current and turns ad playback events into queued tracking reports.
 * The constructor restores the last config, check time and country from preferences. It registers
 * an "ads" job queue and subscribes handlers, all observed on the main thread, to app state,
 * network, country and start events and to three audio ad event streams. Those lifecycle handlers
 * all lead to _refreshConfig, which fetches a new config only when the app is active, the network
 * is up, and the country changed or the last check is stale. getAudioAds reads the current config
 * to decide whether to query the repository, and each tracking entry of an ad, audio or banner
 * event becomes an AudioAdReportEvent job on the queue.
 */
package com.telmezo.ads;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.telmezo.ads.jobs.AudioAdReportEvent;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.CountryChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AdConfig;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.models.User;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ListUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.AudioAdAudioEvent;
import com.telmezo.events.AudioAdBannerEvent;
import com.telmezo.events.AudioAdEvent;
import com.telmezo.events.AudioAdEventQueues;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdsManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AdsManager.class);

    private final Context _context;
    private final UserManager _userManager;
    private final PreferencesManager _preferences;
    private final AppConfig _appConfig;
    private final AdsRepository _repository;
    private final LocaleService _locale;
    private final NetworkService _network;
    private final QueuesManager _queues;
    private final AppStateManager _appState;

    /**
     * Queue that receives every tracking job built by the three ad event handlers.
     */
    private final Queue _queue;
    private final HashMap<String, String> _options;

    private Disposable _configRefreshSubscription;
    private final Scheduler.Worker _worker;
    /**
     * Last known config, or null if none was stored or fetched yet; null or disabled makes
     * getAudioAds return an empty list without a request.
     */
    private AdConfig _config;
    /**
     * Time in milliseconds when the last config request started, compared against a six hour
     * window; zero makes the next refresh go ahead.
     */
    private long _lastConfigCheck;
    private String _lastConfigCountry;
    /**
     * Banners whose impression has already been queued, used to drop repeated impressions; only
     * IMPRESSION events add to it.
     */
    private final List<AudioAdBanner> _trackedImpressions;

    @SuppressLint("CheckResult")
    public AdsManager(
        Context context,
        EventBus events,
        UserManager userManager,
        PreferencesManager preferences,
        AppConfig appConfig,
        LocaleService locale,
        AdsRepository repository,
        NetworkService network,
        AppStateManager appState,
        QueuesManager queues,
        HashMap<String, String> options)
    {
        _context = context;
        _userManager = userManager;
        _preferences = preferences;
        _appConfig = appConfig;
        _repository = repository;
        _locale = locale;
        _queues = queues;
        _network = network;
        _appState = appState;

        _options = options;

        // Main-thread worker for delayed config retries, so retries run on the same thread as the
        // event handlers that also change the config fields.
        _worker = RxSchedulers.mainThread().createWorker();

        // Restoring saved state lets getAudioAds and the staleness check work before the first
        // network refresh has finished.
        _config = preferences.getAdConfig();
        _lastConfigCheck = preferences.getAdConfigLastCheck();
        _lastConfigCountry = preferences.getAdConfigLastCountry();

        _trackedImpressions = new LinkedList<>();

        Queue.Builder coreQueue = new Queue.Builder("ads");
        coreQueue.backgroundActive(true);
        // Rebuilds saved jobs for this queue: id "event" is recreated from its JSON payload and
        // any other id yields null.
        coreQueue.factory(new JobFactory() {
            @Override
            public Job create(String id, User user, ApiToken token, JSONObject payload) {
                return "event".equals(id) ? AudioAdReportEvent.fromPayload(_repository, payload) : null;
            }
        });

        _queue = coreQueue.build();
        queues.registerQueue(_queue);

        LOGGER.debug("AdsManager initialized. Current config: " + _config);

        // Listen to application-wide events (such as network connectivity change, ...)
        events.queue(EventQueues.APP_STATE_CHANGE)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleAppStateChange());

        events.queue(EventQueues.NETWORK_STATE_CHANGE)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleNetworkStateChange());

        events.queue(EventQueues.LOCALE_DEVICE_COUNTRY_CHANGE)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleDeviceCountryChange());

        events.queue(EventQueues.APPLICATION_STARTED)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleApplicationStarted());

        events.queue(AudioAdEventQueues.AUDIO_AD_EVENT)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleAudioAdEvent());

        events.queue(AudioAdEventQueues.AUDIO_AD_AUDIO_EVENT)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleAudioAdAudioEvent());

        events.queue(AudioAdEventQueues.AUDIO_AD_BANNER_EVENT)
              .observeOn(RxSchedulers.mainThread())
              .subscribe(new HandleAudioAdBannerEvent());
    }

    /**
     * Returns the list of eligible audio ads for the user of the given device country.
     */
    public Observable<List<AudioAd>> getAudioAds(HashMap<String, String> paramsOverride)
    {
        // Without an enabled config the caller gets a single empty list and no request is made.
        if(null == _config || !_config.getEnabled()) {
            return Observable.just(Collections.emptyList());
        } else {

            // EU clients don't get the advertising id attached to the request
            String advertisingId = _config.isClientEU() ? null : _preferences.getAdAdvertisingId();

            // Both paramsOverride and the manager-wide _options go to the repository, which merges
            // them with the client fields.
            return _repository.getAudioAds(
                _userManager.getLoggedUser(),
                _appConfig.getApiAppId(),
                _preferences.getInstallUUID(),
                advertisingId,
                _locale.getDeviceCountry(),
                paramsOverride,
                _options);
        }
    }

    /**
     * Refresh the device advertising id.
     */
    @SuppressLint("CheckResult")
    private void _refreshAdvertisingId()
    {
        // The lookup runs on the io scheduler and the result is stored on the main thread.
        Observable
            .create(new ObservableOnSubscribe<String>() {
                public void subscribe(ObservableEmitter<String> observer) {
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(_context);

                        // When ad tracking is limited nothing is emitted, so defaultIfEmpty
                        // supplies an empty string and the stored id is cleared to null; a failed
                        // lookup takes the same path.
                        if(!info.isLimitAdTrackingEnabled()) {
                            observer.onNext(info.getId());
                        }
                    }
                    catch (Exception e) { /* Ignore exception */ }

                    observer.onComplete();
                }
            })
            .defaultIfEmpty("")
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<String>() {
                protected void _accept(String advertisingId) {
                    _preferences.setAdAdvertisingId(
                        StringUtil.isEmpty(advertisingId) ? null : advertisingId);
                }
            });
    }

    /**
     * Refresh the ads configuration.
     */
    private void _refreshConfig()
    {
        // Skipped while inactive or offline; the FOREGROUND/BACKGROUND and MOBILE/WIFI handlers
        // call this again once the state changes.
        if(_appState.getState() == AppStateManager.State.INACTIVE || _network.getState() == NetworkService.State.NONE) {
            return;
        }

        // Do nothing if the country didn't change and the last check is recent enough
        String country = _locale.getDeviceCountry();

        Boolean countryChanged = !ObjectUtil.safeEquals(country, _lastConfigCountry);
        // Config is checked again after 6 hours
        Boolean checkElapsed = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS) >= _lastConfigCheck + 21600000L;

        // For example, with _lastConfigCheck at 1000 and an unchanged country, a trigger at
        // 21601000 or later refreshes and one at 21600999 returns here.
        if(!countryChanged && !checkElapsed) {
            return;
        }

        LOGGER.debug("Refreshing config");

        // Disposing the request still in flight keeps an older response, possibly for another
        // country, from overwriting the newer one.
        if(null != _configRefreshSubscription) {
            _configRefreshSubscription.dispose();
            _configRefreshSubscription = null;
        }

        // Recorded before the response arrives, so triggers during the request fall inside the
        // window and return early; the error path clears these again.
        _lastConfigCheck = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
        _lastConfigCountry = country;

        _configRefreshSubscription = _repository
            .getConfig(country, _options)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<AdConfig>()
            {
                protected void _onNext(AdConfig config) {
                    _config = config;

                    // Check time and country are persisted only on success, together with the
                    // config, so a restart restores a matching set.
                    _preferences.setAdConfig(_config);
                    _preferences.setAdConfigLastCheck(_lastConfigCheck);
                    _preferences.setAdConfigLastCountry(_lastConfigCountry);
                }

                protected void _onError(Throwable e) {
                    // Clearing both makes the next trigger refresh regardless of country or age.
                    _lastConfigCheck = 0;
                    _lastConfigCountry = null;

                    // Re-try in a minute if the error was thrown by the server
                    Boolean refreshLater = e instanceof HttpError && ((HttpError)e).isServerError();

                    // Only server errors schedule a retry, 60000 ms later; any other error waits
                    // for the next app, network or country event.
                    if (refreshLater) {
                        _refreshConfig(60 * 1000);
                    }
                }
            });
    }

    /**
     * Schedule a config refresh in the near future.
     */
    private void _refreshConfig(long delay)
    {
        LOGGER.debug("Scheduling config refresh in " + delay);

        // The delay is in milliseconds and the refresh runs on the main-thread worker.
        _worker.schedule(new DefaultRunnable() {
            protected void _run() { _refreshConfig(); }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Execute any time an audio ad event is triggered.
     */
    private class HandleAudioAdEvent extends DefaultConsumer<AudioAdEvent>
    {
        protected void _accept(AudioAdEvent event)
        {
            // One job is queued per tracking entry for this event, none if the ad has no entries;
            // for ad id 42 the job id is "ad_42_" followed by the event's string.
            for(AudioAdEventTracking t : event.getAd().getEventTrackings(event.getEvent())) {
                _queues.addJob(_queue, new AudioAdReportEvent(
                    _repository,
                    "ad_" + event.getAd().getAdId() + "_" + event.getEvent().toString(),
                    t));
            }
        }
    }

    /**
     * Execute any time an audio ad audio event is triggered.
     */
    private class HandleAudioAdAudioEvent extends DefaultConsumer<AudioAdAudioEvent>
    {
        protected void _accept(AudioAdAudioEvent event)
        {
            // Same as ad events, but the tracking entries come from the audio and the job id
            // carries "_audio_".
            for(AudioAdEventTracking t : event.getAudio().getEventTrackings(event.getEvent())) {
                _queues.addJob(_queue, new AudioAdReportEvent(
                    _repository,
                    "ad_" + event.getAd().getAdId() + "_audio_" + event.getEvent().toString(),
                    t));
            }
        }
    }

    /**
     * Execute any time an audio ad banner event is triggered.
     */
    private class HandleAudioAdBannerEvent extends DefaultConsumer<AudioAdBannerEvent>
    {
        protected void _accept(AudioAdBannerEvent event)
        {
            // Only impressions are deduplicated; every other banner event is reported each time it
            // arrives.
            if(event.getEvent() == AudioAdBanner.Event.IMPRESSION) {

                // Do not report twice the same impression
                if(_trackedImpressions.contains(event.getBanner())) {
                    return;
                }

                _trackedImpressions.add(event.getBanner());

                // Trim the list so it doesn't grow too much
                ListUtil.trimList(_trackedImpressions, 5, 10);
            }

            // Impression jobs are queued only after the banner was recorded, so the list reflects
            // what was queued.
            for(AudioAdEventTracking t : event.getBanner().getEventTrackings(event.getEvent())) {
                _queues.addJob(_queue, new AudioAdReportEvent(
                    _repository,
                    "ad_" + event.getAd().getAdId() + "_banner_" + event.getEvent().toString(),
                    t));
            }
        }
    }

    /**
     * Triggered any time the device country change and refresh the ads configuration.
     */
    private class HandleDeviceCountryChange extends DefaultConsumer<CountryChangeEvent>
    {
        protected void _accept(CountryChangeEvent event)
        {
            _refreshConfig();
        }
    }

    /**
     * Triggered any time the network state changes.
     */
    private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent>
    {
        protected void _accept(NetworkStateChangeEvent event) {
            // Only connected states trigger a refresh; a change to NONE does nothing here.
            switch(event.getState()) {
                case MOBILE:
                case WIFI:
                    _refreshConfig();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Triggered any time the app state changes.
     */
    private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent>
    {
        protected void _accept(AppStateChangeEvent event)
        {
            // INACTIVE falls to default; _refreshConfig would return early for it anyway.
            switch(event.getCurrentState()) {
                case FOREGROUND:
                case BACKGROUND:
                    _refreshConfig();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Triggered when the application first starts.
     */
    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent>
    {
        protected void _accept(ApplicationStartedEvent event) {
            // The config refresh still passes its own guards; the advertising id is refreshed only
            // here, at start.
            _refreshConfig();
            _refreshAdvertisingId();
        }
    }
}
