/*
 * Tracks what the logged-in user plays and keeps it in step with the server. A playback START
 * stores the episode as played in the local repository, publishes an added or updated event, and
 * begins a 30-second position poll. A STOP ends the poll and saves the final position, or 0 if the
 * episode ended. Server sync goes through a "played_episodes" job queue. It runs after login, once
 * anonymous plays (user id 0) are migrated, on a matching push notification, and on background
 * fetch when the last recorded sync is at least a day old. Every bus handler and the poll run on
 * the main thread, the only thread that touches _subscription.
 */
package com.telmezo.collections.history;

import android.annotation.SuppressLint;

import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.collections.history.jobs.PlayedEpisodesApplyRemote;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible to listen to play back events and keeps tracking of episodes played
 */
@SuppressWarnings("WeakerAccess")
public class PlayedEpisodesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlayedEpisodesManager.class);

    private final EventBus _bus;
    private final UserManager _userManager;
    private final PlaybackManager _playbackManager;
    private final PlayedEpisodesRepository _repository;
    private final QueuesManager _queues;
    private final Queue _queue;
    private final PreferencesManager _preferences;
    /**
     * Main-thread worker for the periodic poll, so the poll and the playback handlers never race
     * on _subscription.
     */
    private final Scheduler.Worker _worker;
    /**
     * When false, the queue is never registered and sync() queues nothing, but local play and
     * position tracking still run.
     */
    private final boolean _syncEnabled;

    /**
     * Handle of the running poll. Null means not tracking, which makes repeated start or stop
     * calls no-ops.
     */
    private Disposable _subscription;

    @SuppressLint("CheckResult")
    public PlayedEpisodesManager(EventBus bus, UserManager userManager, PlaybackManager playbackManager, PlayedEpisodesRepository repository, QueuesManager queues, PreferencesManager preferences, boolean syncEnabled) {
        _bus = bus;
        _userManager = userManager;
        _playbackManager = playbackManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;
        _syncEnabled = syncEnabled;

        // Build the queue
        _worker = RxSchedulers.mainThread().createWorker();
        Queue.Builder builder = new Queue.Builder("played_episodes");
        builder.backgroundActive(true);
        // Rebuilds queued jobs from their stored type and payload. Only "apply_remote" is
        // recognised, and any other type yields null.
        builder.factory(new JobFactory() {

                    @Override
                    public Job create(String type, User user, ApiToken token, JSONObject payload) {
                        if ("apply_remote".equals(type)) {
                            return PlayedEpisodesApplyRemote.fromPayload(user, token, _bus, _repository, _preferences, payload);
                        }

                        return null;
                    }
                });
        _queue = builder.build();

        if (syncEnabled) {
            queues.registerQueue(_queue);
        }

        // Register the events listeners
        bus.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAuthStateChange());
        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlabackEpisodeEvent());
        bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePushNotification());
        bus.queue(EventQueues.BACKGROUND_FETCH).observeOn(RxSchedulers.mainThread()).subscribe(new HandleBackgroundFetch());
    }

    public void syncIfNeeded() {
        long lastSyncTimestamp = _preferences.getLastSyncPlayedEpisodes();
        long currentTimestamp = new Date().getTime();

        // 86400000 ms is 24 hours. For example, a sync 10 hours ago gives a gap of 36000000, which
        // is below the limit, so nothing is queued.
        if (currentTimestamp - lastSyncTimestamp < 86400000) {
            return;
        }

        sync(false);
    }

    public void sync(boolean withStreams) {
        if (!_userManager.isUserLogged() || !_syncEnabled) {
            return;
        }

        // The job captures the user and token current at queue time, not when it later runs.
        PlayedEpisodesApplyRemote job = new PlayedEpisodesApplyRemote(_userManager.getLoggedUser(), _userManager.getApiToken(), _bus, _repository, _preferences, withStreams);
        _queues.addJob(_queue, job);
    }

    /**
     * Tries an insert first. If the insert emits a model, the episode is new (true). If it
     * completes empty, switchIfEmpty runs the update instead and reports false. The database work
     * runs on the io scheduler, while the event and the playedAt change happen on the main thread.
     */
    private void _addEpisode(final Episode episode, final String createdAt) {
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to played episode");

        // The owner id is read here on the main thread, before the io work starts, so the row
        // keeps this id even if auth changes mid-write.
        final int userId = _userManager.getLoggedUserId();
        SyncModel<Episode> model = new SyncModel<Episode>(episode.getEpisodeId())
                .setModel(episode)
                .setCreatedAt(createdAt);

        // Add/update the episode to local database
        _repository.insertIntoDatabase(userId, model)
                .map(new Function<SyncModel<Episode>, Boolean>() {
                    @Override
                    public Boolean apply(SyncModel<Episode> model) throws Exception {
                        return true;  // Is new
                    }
                })
                .switchIfEmpty(_repository.updateIntoDatabase(userId, model)
                        .map(new Function<SyncModel<Episode>, Boolean>() {
                            @Override
                            public Boolean apply(SyncModel<Episode> model) throws Exception {
                                return false; // Is not new, just an update
                            }
                        }))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    protected void _onNext(Boolean isNew) {
                        // Set the episode played at date
                        episode.setPlayedAt(createdAt);

                        // Fire the event to update subscribers
                        _bus.publish(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE, isNew ? PlayedEpisodeStateChangeEvent.added(episode) : PlayedEpisodeStateChangeEvent.updated(episode));
                    }

                    @Override
                    protected void _onError(Throwable e) {
                        LOGGER.error("Got an error while tracking played episode. Message: " + e.getMessage(), e);
                    }
                });
    }

    /**
     * Live episodes never get a stored position, including the 0 reset on end.
     */
    private void _updateLastPosition(final Episode episode, final long position) {
        if (episode.isLive()) {
            return;
        }

        LOGGER.debug("Tracking last position for episode " + episode.getEpisodeId() + " with position: " + position);

        _repository.updateLastPosition(_userManager.getLoggedUserId(), episode, position)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    protected void _onNext(Boolean updated) {
                        // The in-memory position is set whenever the repository emits, whatever
                        // the Boolean value. On error it is left unchanged.
                        episode.setPlayedLastPosition(position);
                    }

                    @Override
                    protected void _onError(Throwable e) {
                        LOGGER.error("Got an error while tracking last play position. Message: " + e.getMessage(), e);
                    }
                });
    }

    private void _startTrackingPosition() {
        if (_subscription != null) {
            return;
        }

        // The first tick comes 30 s after start, then every 30 s. Playback shorter than 30 s gets
        // its position only from the STOP handler.
        _subscription = _worker.schedulePeriodically(new PlayedEpisodesManager.TrackPlaybackPosition(), 30000, 30000, TimeUnit.MILLISECONDS);
    }

    private void _stopTrackingPosition() {
        if (_subscription == null) {
            return;
        }

        _subscription.dispose();
        _subscription = null;
    }

    private class TrackPlaybackPosition extends DefaultRunnable {

        @Override
        protected void _run() {
            Episode episode = _playbackManager.getCurrentEpisode();

            // A pause or a missing episode ends the poll from inside, even without a STOP event.
            // The next START schedules a fresh one.
            if (!_playbackManager.isPlaying() || episode == null) {
                _stopTrackingPosition();
                return;
            }

            _updateLastPosition(episode, _playbackManager.getPosition());
        }
    }

    private class HandlePlabackEpisodeEvent extends DefaultConsumer<PlaybackEpisodeEvent> {

        @Override
        protected void _accept(PlaybackEpisodeEvent e) {
            switch (e.getState()) {
                case START:
                    // The playback start time, formatted as ISO UTC, becomes both the stored
                    // createdAt and the episode's playedAt.
                    _addEpisode(e.getEpisode(), FormatUtil.formatISODateTimeUTC(e.getStart()));
                    _startTrackingPosition();
                    break;

                case STOP:
                    // The poll is stopped before the final write, so a late tick cannot overwrite
                    // the STOP position.
                    _stopTrackingPosition();

                    // If the episode playback ended reset the last position
                    if (e.isEnded()) {
                        // A finished episode stores 0 instead of its final position.
                        _updateLastPosition(e.getEpisode(), 0);
                    } else {
                        _updateLastPosition(e.getEpisode(), e.getPosition());
                    }
                    break;
            }
        }
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent e) {
            // Only a successful login acts here; every other auth state is ignored.
            if (e.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                return;
            }
            final User user = _userManager.getLoggedUser();
            ApiToken token = _userManager.getApiToken();

            // Migrate anonymous played episodes to the logged user
            _repository.migrateOwnership(0, user.getUserId())
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                        @Override
                        protected void _onNext(SyncModel<Episode> model) {
                            // Each migrated row is published as an added episode. Rows without a
                            // model are skipped but still count toward completion.
                            Episode episode = model.getModel();

                            if (episode != null) {
                                _bus.publish(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE, PlayedEpisodeStateChangeEvent.added(episode));
                            }
                        }

                        @Override
                        protected void _onError(Throwable e) {
                            // sync() runs whether migration fails or completes. sync() itself
                            // still checks login and the sync flag.
                            LOGGER.error("Got an error while migrating anonymous played episodes. Message: " + e.getMessage(), e);

                            // Sync with the server anyway, withStreams is set to false
                            sync(false);
                        }

                        @Override
                        protected void _onCompleted() {
                            // After the migration is completed, sync with the server
                            sync(false);
                        }
                    });
        }
    }

    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {

        @Override
        protected void _accept(PushNotificationReceivedEvent e) {
            // Each matching notification queues its own job, so two matching entries in one event
            // queue two jobs.
            for(PushNotification notification : e.getNotifications()) {
                // safeEquals lets notifications without a "what" value simply not match.
                if(notification.getAction().equals(PushNotification.Action.SYNC) && ObjectUtil.safeEquals(notification.getWhatFromData(), "plays")) {
                    sync(false);
                }
            }
        }
    }

    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {

        @Override
        protected void _accept(BackgroundFetchEvent e) {
            // Background fetch goes through the 24-hour gate, while login and push notifications
            // call sync() directly.
            syncIfNeeded();
        }
    }
}
