/*
 * Loads the user application data and tracks its lifecycle through the State machine. When the
 * application-started event arrives, it first uses cached data from preferences if that data
 * belongs to the configured app id; otherwise it fetches the data from DataRepository. Each load
 * publishes a state change and a data-updated event on the bus. Later syncs are triggered by
 * foreground and network events. They are throttled to one every six hours unless forced, or
 * unless the subscription is expired. The _state and _data fields are shared by all paths, and the
 * bus handlers and repository callbacks touch them on the main thread.
 */
package com.telmezo.custom.data;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.models.UserApplicationData;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.models.Show;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataManager {

    private static Logger LOGGER = LoggerFactory.getLogger(DataManager.class);

    /** Dependencies */
    private final EventBus _bus;
    private final CustomAppConfig _config;
    private final CustomAppPreferencesManager _preferences;
    /**
     * Source of remote data; its observables are subscribed on the io scheduler, and results are
     * delivered back on the main thread.
     */
    private final DataRepository _repository;

    /** State */
    private State _state;

    /**
     * Data manager state
     */
    public enum State {

        /** Data manager uninitialized */
        UNINITIALIZED,

        /** Data manager initializing */
        INITIALIZING,

        /** Data manager ready  */
        READY,

        /** Data manager expired */
        EXPIRED,

        /** Data manager error  */
        ERROR
    }

    /** Data */
    private UserApplicationData _data;

    /**
     * Create data manager
     */
    public DataManager(
        EventBus bus,
        CustomAppConfig config,
        CustomAppPreferencesManager preferences,
        DataRepository repository
    ) {
        /** Initialize dependencies */
        _bus = bus;
        _config = config;
        _preferences = preferences;
        _repository = repository;

        /** Initialize state */
        _state = State.UNINITIALIZED;

        /** Initialize data */
        _data = null;

        /** Observe events */
        bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStartedEvent());

        // Every bus handler is observed on the main thread, like the repository callbacks, so
        // event-driven changes to _state and _data happen on that thread.
        bus.queue(EventQueues.APP_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStateChange());

        bus.queue(EventQueues.NETWORK_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleNetworkStateChange());
    }

    /**
     * Returns the data manager state
     *
     * @return State State
     */
    public State getState() {
        return _state;
    }

    /**
     * Returns the data manager show data
     *
     * @return Show Show
     */
    public Show getShow() {
        // Returns null until data has been loaded from the cache or the API.
        return _data != null ? _data.getShow() : null;
    }

    /**
     * Returns the data manager application data
     *
     * @return UserApplication Application
     */
    public UserApplication getApplication() {
        return _data != null ? _data.getApplication() : null;
    }

    /**
     * Initialize data manager
     */
    public void init() {
        // Does nothing unless the state is UNINITIALIZED or ERROR, so it is safe to call
        // repeatedly and it also serves as a retry after a failed load.
        _initState();
    }

    /**
     * Sync data
     */
    public void sync(boolean force) {
        // Sync needs loaded data, so it is skipped while the state is UNINITIALIZED, INITIALIZING
        // or ERROR.
        if(!_isInitialized()) {
            return;
        }

        // Milliseconds since the last persisted sync, measured on the main-thread scheduler clock,
        // which is also the clock _setData uses to stamp the sync time.
        long lastSync = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS) - _preferences.getLastSyncCustomAppData();

        // The limit is 21,600,000 ms. For example, a sync two hours ago gives 7,200,000, which is
        // under the limit, so isSyncable is true and an unforced sync of READY data returns early.
        boolean isSyncable = lastSync < 6*60*60*1000; // 6 hours
        boolean outdated   = _state == State.EXPIRED;

        // A sync goes ahead when it is forced, when the state is EXPIRED, or when at least six
        // hours have passed since the last one.
        if(!force && !outdated && isSyncable) {
            return; // Sync only once every 6 hours
        }

        LOGGER.debug("Syncing user application data");

        _repository
            .getUserApplicationData(_config.getUserAppId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<UserApplicationData>() {
                @Override
                protected void _onNext(UserApplicationData object) {
                    LOGGER.debug("User application data sync completed");
                    // Persisting stores the new data and the sync timestamp, which restarts the
                    // six-hour window.
                    _setDataAndState(object, true);
                }

                @Override
                protected void _onError(Throwable exception) {
                    // A failed sync leaves the state and the current data unchanged.
                    LOGGER.error("Error while syncing user application data: " + exception.getMessage(), exception);
                }
            });
    }

    /**
     * Initialize data
     */
    private void _initState() {
        // Returns at once in the INITIALIZING, READY and EXPIRED states, so a second
        // application-started event does not reload the data.
        if(_state != State.UNINITIALIZED && _state != State.ERROR) {
            return;
        }

        /** Set inizializing state */
        _setState(State.INITIALIZING);

        /** Retrieve data from preferences */
        UserApplicationData preferenceData = _preferences.getUserApplicationData();

        // Cached data is used only if it belongs to the configured app id; data stored for any
        // other id falls through to the API request.
        if(preferenceData != null &&
           preferenceData.getApplication() != null &&
           preferenceData.getApplication().getApplicationId() == _config.getUserAppId()
        ) {
            LOGGER.debug("Data manager initialized (from cache)");
            // Cached data is not persisted here, so the stored timestamp stays as it was and the
            // following sync(false) can still refresh data that is stale or expired.
            _setDataAndState(preferenceData, false);
            sync(false);
            return; // Ok
        }

        /** Retrieve from api */
        _repository
            .getUserApplicationData(_config.getUserAppId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<UserApplicationData>() {
                @Override
                protected void _onNext(UserApplicationData object) {
                    LOGGER.debug("Data manager initialized (from api)");
                    _setDataAndState(object, true);
                }

                @Override
                protected void _onError(Throwable exception) {
                    LOGGER.error("Error while initializing data manager: " + exception.getMessage(), exception);
                    // ERROR allows a later application-started event or init call to retry the
                    // whole load.
                    _setState(State.ERROR);
                }
            });
    }

    /**
     * Set user application data
     */
    private void _setData(UserApplicationData data, boolean persist) {
        // Set before _setDataAndState publishes the state change, so listeners already see the new
        // data through getShow and getApplication.
        _data = data;

        LOGGER.info("--- CURRENT DATA ---");
        LOGGER.info("App Id:    00000");
        LOGGER.info("Show:      " + (data != null && data.getShow() != null ? data.getShow().toString() : "null"));
        LOGGER.info("App Data:  " + (data != null && data.getApplication() != null ? data.getApplication().toString() : "null"));
        LOGGER.info("---------------------");

        // Only API results are persisted; data reloaded from preferences at startup is not written
        // back.
        if(persist) {
            _preferences.setUserApplicationData(data);
            _preferences.setLastSyncCustomAppData(RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Set state
     */
    private void _setState(State state) {
        // A repeated state publishes no event, so listeners see each transition once.
        if(_state == state) {
            return;
        }

        _state = state;

        _bus.publish(
            AppEventQueues.DATAMANAGER_STATE_CHANGE,
            DataManagerStateChangeEvent.create(state)
        );
    }

    /**
     * Returns a boolean indicating if data manager has been already initialized
     *
     * @return boolean Initialized
     */
    private boolean _isInitialized() {
        // Data is loaded in both READY and EXPIRED; EXPIRED only marks an inactive subscription.
        switch(_state) {
            case READY:
            case EXPIRED:
                return true;

            default:
                return false;
        }
    }

    /**
     * Set data and state
     */
    private void _setDataAndState(UserApplicationData data, boolean persist) {
        _setData(data, persist);

        // Expects data with a non-null application; its subscription flag selects READY or
        // EXPIRED.
        _setState(data.getApplication().getSubscriptionActive() ? State.READY : State.EXPIRED);

        // Published after every load or sync, even when the state did not change.
        _bus.publish(
            AppEventQueues.USER_APPLICATION_DATA_UPDATED,
            UserApplicationDataUpdatedEvent.create(data)
        );
    }

    /**
     * Handle application started event
     */
    private class HandleApplicationStartedEvent extends DefaultConsumer<ApplicationStartedEvent> {
        @Override
        protected void _accept(ApplicationStartedEvent object) {
            _initState();
        }
    }

    /**
     * Handle application state change event
     */
    private class HandleApplicationStateChange extends DefaultConsumer<AppStateChangeEvent> {
        @Override
        protected void _accept(AppStateChangeEvent event) {
            // Only a move into FOREGROUND triggers a sync attempt; all other transitions are
            // ignored.
            if(event.getCurrentState() != AppStateManager.State.FOREGROUND) {
                return;
            }

            sync(false);
        }
    }

    /**
     * Handle network state change event
     */
    private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent> {
        @Override
        protected void _accept(NetworkStateChangeEvent event) {
            // Any network state other than NONE triggers a sync attempt, still subject to the
            // six-hour throttle.
            if(event.getState() == NetworkService.State.NONE) {
                return;
            }

            sync(false);
        }
    }
}
