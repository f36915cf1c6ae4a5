/*
 * Keeps the signed-in user and API token in memory and in SharedPreferences, and publishes auth
 * changes on the event bus. The constructor restores both from preferences and hands the token to
 * the ApiClient. Each authenticate method runs a repository login, fetches the profile with the
 * new token, and stores the pair through HandleAuthResult. syncUser refreshes the profile when a
 * sync push arrives or when the app becomes active after a week, and logout clears memory,
 * preferences and the client token. Bus handlers and login and sync results are observed on the
 * main thread, where they write the shared fields.
 */
package com.telmezo.data.managers;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.AuthInvalidationEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.events.UserBlockStateChangeEvent;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.Pair;
import com.telmezo.data.util.SerializationUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserManager.class);

    private final UserRepository _repository;
    private final EventBus _bus;
    private final ApiClient _api;
    private final SharedPreferences _preferences;

    /**
     * Set together with _loggedUser on login and cleared together with it on logout; isUserLogged
     * needs both to be non-null.
     */
    private ApiToken _apiToken;
    private User _loggedUser;
    /**
     * Epoch millis of the last profile save from a login or sync. 0 means never synced or logged
     * out, so the weekly check in HandleAppStateChange passes at once.
     */
    private long _lastSync;

    @SuppressLint("CheckResult")
    public UserManager(UserRepository repository, EventBus bus, ApiClient client, SharedPreferences preferences) {
        _repository = repository;
        _bus = bus;
        _api = client;
        _preferences = preferences;

        // Restore previously logged user
        _apiToken = (ApiToken)SerializationUtil.deserializeBase64(preferences.getString("spApiToken", null));
        _loggedUser = (User)SerializationUtil.deserializeBase64(preferences.getString("spLoggedUserV2", null));
        // Defaults to 0 when no sync time was stored.
        _lastSync = preferences.getLong("spLoggedUserLastSync", 0);

        // The client gets the restored token right away, so calls made before any new login reuse
        // the saved session.
        client.setApiToken(_apiToken);

        // These subscriptions stay open for the manager's lifetime. observeOn puts each handler on
        // the main thread, the same thread that login and sync results are delivered on.
        bus.queue(EventQueues.AUTH_INVALIDATION).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAuthInvalidation());
        bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePushNotification());
        bus.queue(EventQueues.APP_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAppStateChange());
    }

    public ApiToken getApiToken() {
        return _apiToken;
    }

    public User getLoggedUser() {
        return _loggedUser;
    }

    /**
     * Returns 0 when nobody is signed in, so callers must treat 0 as no user.
     */
    public int getLoggedUserId() {
        return _loggedUser != null ? _loggedUser.getUserId() : 0;
    }

    public boolean isUserLogged() {
        return _apiToken != null && _loggedUser != null;
    }

    /**
     * Does nothing when signed out. Otherwise it fetches the profile with the current token and
     * lets HandleUserUpdate save it and publish LOGGED_USER_UPDATE.
     */
    public void syncUser() {
        if (!isUserLogged()) {
            return;
        }

        _repository.getMe(_apiToken)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserUpdate());
    }

    public void authenticateWithCredentials(String username, String password) {
        // The start event is published synchronously before the request, so listeners see
        // authStart before any success or failure for the same channel.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.CREDENTIALS));
        // Login yields a token, and MergeWithMe fetches the profile with it. The pair then reaches
        // HandleAuthResult on the main thread, and a failure at either step ends in authFailure.
        _repository
                .authenticateWithCredentials(username, password)
                .flatMap(new MergeWithMe())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.CREDENTIALS));
    }

    public void authenticateWithFacebook(String accessToken, boolean signup) {
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.FACEBOOK));
        _repository
                .authenticateWithFacebook(accessToken, signup)
                .flatMap(new MergeWithMe())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.FACEBOOK));
    }

    public void authenticateWithTwitter(String token, String secret, boolean signup) {
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.TWITTER));
        _repository
                .authenticateWithTwitter(token, secret, signup)
                .flatMap(new MergeWithMe())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.TWITTER));
    }

    public void authenticateWithSignup(String email, String password, String name) {
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.SIGNUP));
        // Signup goes through the same chain, so a new account is signed in as soon as it
        // succeeds.
        _repository
                .authenticateWithSignup(email, password, name)
                .flatMap(new MergeWithMe())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.SIGNUP));
    }

    public void logout() {
        // Returns early when signed out, so repeated invalidation events publish only one logout.
        if (!isUserLogged()) {
            return;
        }

        // Remove current logged user and credentials
        User user = _loggedUser;
        // The previous user is kept in a local so the logout event can still carry it after the
        // fields are cleared.
        _loggedUser = null;
        _apiToken = null;
        _lastSync = 0;
        // apply() persists in the background, but memory is already cleared, so readers of this
        // manager see the logout immediately.
        _preferences.edit()
            .remove("spApiToken")
            .remove("spLoggedUserV2")
            .remove("spLoggedUserLastSync")
            .apply();

        // Update api token for subsequent calls
        _api.setApiToken(null);

        // Published last, so listeners already find isUserLogged() false.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.logout(user));
    }

    public void blockUser(final User user) {
        if (!isUserLogged()) {
            LOGGER.warn("Unable to block user. No user signed in yet.");
            return;
        }

        // blocking goes out before the request. It is followed by blocked on completion or
        // blockFailure on error.
        _bus.publish(EventQueues.USER_BLOCK_STATE_CHANGE, UserBlockStateChangeEvent.blocking(user));
        _repository.blockUser(getLoggedUser(), user) .subscribeOn(RxSchedulers.io())
        .subscribe(new DefaultObserver<Void>() {
            @Override
            protected void _onCompleted() {
                _bus.publish(EventQueues.USER_BLOCK_STATE_CHANGE, UserBlockStateChangeEvent.blocked(user));
            }

            @Override
            protected void _onError(Throwable t) {
                _bus.publish(EventQueues.USER_BLOCK_STATE_CHANGE, UserBlockStateChangeEvent.blockFailure(user));
            }
        });
    }

    public Observable<String> getAuthenticatedUrl(String url) {
        // With no user the URL comes back unchanged as a one-item Observable, so callers need no
        // separate path.
        if (getLoggedUser() == null) {
            LOGGER.warn("Unable to authentiate url. No user signed in yet");
            return Observable.just(url);
        }

        // Otherwise the repository exchanges the URL for an AuthSSO and only its login URL is
        // emitted. Nothing runs until the caller subscribes.
        return _repository
                .authenticateUrl(url)
                .subscribeOn(RxSchedulers.io())
                .map(new Function<AuthSSO, String>() {
                    @Override
                    public String apply(AuthSSO auth) {
                        return auth.getLoginUrl();
                    }
                });
    }

    private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent> {
        @Override
        protected void _accept(AppStateChangeEvent e) {
            // Syncs when the app becomes active and at least 7*24*3600*1000 = 604,800,000 ms (one
            // week) have passed since _lastSync. For example, a sync saved 3 days ago is skipped,
            // while one saved 8 days ago triggers a fetch.
            if (e.becameActive() && RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS) >= (_lastSync + (7 * 24 * 3600 * 1000L))) {
                syncUser();
            }
        }
    }

    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {
        @Override
        protected void _accept(PushNotificationReceivedEvent e) {
            // Each notification with a SYNC action whose data names "user" calls syncUser on its
            // own, so two such entries in one event cause two fetches.
            for (PushNotification notification : e.getNotifications()) {
                if (notification.getAction().equals(PushNotification.Action.SYNC) && ObjectUtil.safeEquals(notification.getWhatFromData(), "user")) {
                    syncUser();
                }
            }
        }
    }

    /**
     * Handles an invalidated session by signing out locally, which clears stored credentials and
     * publishes a logout event.
     */
    private class HandleAuthInvalidation extends DefaultConsumer<AuthInvalidationEvent> {
        @Override
        protected void _accept(AuthInvalidationEvent e) {
            LOGGER.warn("Authentication has been invalidated. Logout user now");
            logout();
        }
    }

    /**
     * Turns a fresh token into the profile plus that token. The token is passed to getMe
     * explicitly because _apiToken is not yet updated at this point in the login chain.
     */
    private class MergeWithMe implements Function<ApiToken, Observable<Pair<User, ApiToken>>> {
        @Override
        public Observable<Pair<User, ApiToken>> apply(final ApiToken apiToken) {
            return _repository.getMe(apiToken).map(new Function<User, Pair<User, ApiToken>>() {
                @Override
                public Pair<User, ApiToken> apply(User user) {
                    return new Pair<User, ApiToken>(user, apiToken);
                }
            });
        }
    }


    /**
     * Finishes a login for one channel; the channel only labels the log lines and the published
     * events.
     */
    private class HandleAuthResult extends DefaultObserver<Pair<User, ApiToken>> {
        private final AuthStateChangeEvent.Channel _channel;

        public HandleAuthResult(AuthStateChangeEvent.Channel channel) {
            _channel = channel;
        }

        @Override
        protected void _onNext(Pair<User, ApiToken> x) {
            // Update logged user and credentials
            _loggedUser = x.first;
            // The token is stored in memory first, then persisted, then set on the client, and
            // only after that is success published, so listeners can make authenticated calls
            // right away.
            _apiToken = x.second;
            _lastSync = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
            _preferences.edit()
                .putString("spLoggedUserV2", SerializationUtil.serializeBase64(x.first))
                .putString("spApiToken", SerializationUtil.serializeBase64(x.second))
                .putLong("spLoggedUserLastSync", _lastSync)
            .apply();

            // Update api token for subsequent calls
            _api.setApiToken(x.second);

            LOGGER.info("OAuth success for channel " + _channel);
            // A null last-activity time on the returned profile marks a first login, which the
            // success event carries.
            boolean firstLogin = _loggedUser.getLastActivityAt() == null;
            _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authSuccess(x.first, x.second, _channel, firstLogin));
        }

        @Override
        protected void _onError(Throwable t) {
            // A failure leaves the previous user and token untouched; only an authFailure event is
            // published.
            LOGGER.error("OAuth failed for channel " + _channel + ": " + t.getMessage());
            _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authFailure(_channel, t));
        }
    }

    /**
     * Applies a synced profile. The token is left alone, and only the user and the sync time are
     * replaced and saved.
     */
    private class HandleUserUpdate extends DefaultObserver<User> {
        @Override
        protected void _onNext(final User x) {
            // Update logged user
            _loggedUser = x;
            _lastSync = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
            _preferences.edit()
                    .putString("spLoggedUserV2", SerializationUtil.serializeBase64(x))
                    .putLong("spLoggedUserLastSync", _lastSync)
                    .apply();

            // Update event bus subscribers
            _bus.publish(EventQueues.LOGGED_USER_UPDATE, LoggedUserUpdatedEvent.create(x));
        }
    }
}
