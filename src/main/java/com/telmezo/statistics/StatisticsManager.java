/*
 * Listens on the playback episode queue on the main thread. For each START event, it builds
 * tracking info from the episode id, live flag, start time and install id, and adds a play-start
 * job to its own queue. That queue is registered with the queue manager and runs in the
 * background. Jobs are turned into JSON payloads named play_start and rebuilt through the factory,
 * which maps only that name back to a job. Each job sends its info through the repository and is
 * retried only on errors the base job deems recoverable.
 */
package com.telmezo.statistics;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.data.statistics.TrackingInfo;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports each play start to the API, through the persistent "statistics" queue so that a play
 * made offline is reported later.
 */
public class StatisticsManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(StatisticsManager.class);

    private final UserManager _userManager;
    private final StatisticsRepository _repository;
    private final QueuesManager _queues;
    private final CustomAppPreferencesManager _preferences;
    private final Queue _queue;

    public StatisticsManager(EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues, CustomAppPreferencesManager preferences) {
        _userManager = userManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;

        Queue.Builder builder = new Queue.Builder("statistics");
        builder.backgroundActive(true);
        // Any type other than play_start yields null, so this queue can rebuild only its own jobs.
        builder.factory((type, user, token, payload) -> "play_start".equals(type) ? PlayStartReport.fromPayload(_repository, user, token, payload) : null);
        _queue = builder.build();
        queues.registerQueue(_queue);

        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackEpisodeEvent());
    }

    private class HandlePlaybackEpisodeEvent extends DefaultConsumer<PlaybackEpisodeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeEvent event) {
            // STOP events are ignored; only play starts are reported.
            if (event.getState() != PlaybackEpisodeEvent.Event.START) {
                return;
            }

            TrackingInfo info = new TrackingInfo()
                .setEpisodeId(event.getEpisode().getEpisodeId())
                .setLive(event.getEpisode().isLive())
                .setStart(event.getStart())
                .setClientId(_preferences.getInstallUUID());

            // The logged-in user and API token are taken when the event arrives and travel with
            // the job.
            _queues.addJob(_queue, new PlayStartReport(_repository, _userManager.getLoggedUser(), _userManager.getApiToken(), info));
        }
    }

    /**
     * Queued job that reports one play start.
     */
    static class PlayStartReport extends Job {
        private final StatisticsRepository _repository;
        private final TrackingInfo _info;

        PlayStartReport(StatisticsRepository repository, User user, ApiToken token, TrackingInfo info) {
            super(user, token);
            _repository = repository;
            _info = info;
        }

        @Override
        public Observable execute() {
            return _repository.trackPlayStartApi(getApiToken(), _info);
        }

        @Override
        public String getName() {
            return "play_start";
        }

        @Override
        public String getKey() {
            // The key joins the episode id and the start in milliseconds, e.g. episode 42 starting
            // at 1000 ms gives 42_1000, so two jobs for the same session share a key.
            return _info.getEpisodeId() + "_" + _info.getStart().getTime();
        }

        @Override
        public JSONObject toPayload() {
            try {
                // The start is written as an ISO UTC string, which fromPayload parses back; on a
                // JSON error this logs and returns null.
                return new JSONObject()
                    .put("episode_id", _info.getEpisodeId())
                    .put("live", _info.isLive())
                    .put("start", FormatUtil.formatISODateTimeUTC(_info.getStart()))
                    .put("client_id", _info.getClientId());
            } catch (JSONException e) {
                LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
                return null;
            }
        }

        @Override
        public String getOppositeName() {
            return null;
        }

        @Override
        public boolean shouldRetry(Throwable ex) {
            return _isApiRecoverableError(ex);
        }

        @Override
        public Observable undo() {
            // There is nothing to revert, so undo completes at once without emitting.
            return Observable.empty();
        }

        static PlayStartReport fromPayload(StatisticsRepository repository, User user, ApiToken token, JSONObject json) {
            try {
                // client_id is read with optString, so a payload without it still rebuilds with a
                // null client id; a missing episode_id, live or start raises JSONException and
                // yields null.
                return new PlayStartReport(repository, user, token, new TrackingInfo()
                    .setEpisodeId(json.getInt("episode_id"))
                    .setLive(json.getBoolean("live"))
                    .setStart(FormatUtil.parseISODateTimeUTC(json.getString("start")))
                    .setClientId(json.optString("client_id", null)));
            } catch (JSONException e) {
                LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
                return null;
            }
        }
    }
}
