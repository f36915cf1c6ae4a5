/*
 * Completes a sync that applies remote played-episode changes: the inherited job logic is handed
 * the repository, and _onJobCompleted receives the added, updated and removed sync models. It
 * records the sync time in preferences, then publishes one state-change event per non-empty group
 * on the played-episode queue. Only the full flag is saved in the JSON payload; fromPayload
 * rebuilds the job from that flag plus the services supplied by the caller.
 */
package com.telmezo.collections.history.jobs;

import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.Pair;
import com.telmezo.events.UserCollectionEventQueues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayedEpisodesApplyRemote extends AbstractApplyRemoteJob<SyncModel<Episode>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlayedEpisodesApplyRemote.class);

    public PlayedEpisodesApplyRemote(User user,
                                     ApiToken token,
                                     EventBus bus,
                                     PlayedEpisodesRepository repository,
                                     PreferencesManager preferences,
                                     boolean full) {

        super(user, token, bus, repository, preferences, full);

    }

    /**
     * Called when the job has been completed successfully
     */
    @Override
    protected void _onJobCompleted(EventBus bus,
                                   PreferencesManager preferences,
                                   List<SyncModel<Episode>> added,
                                   List<Pair<SyncModel<Episode>, SyncModel<Episode>>> updated,
                                   List<SyncModel<Episode>> removed) {

        // Save sync timestamp
        preferences.setLastSyncPlayedEpisodes(new Date().getTime());

        // Notify collection has changed
        if (!added.isEmpty()) {
            List<Episode> toAdd = new ArrayList<>();

            for (SyncModel<Episode> syncModel : added) {
                Episode episode = syncModel.getModel();
                // The model is modified in place so playedAt carries the sync model's createdAt,
                // matching what insertIntoDatabase stores. A sync model with a null episode would
                // throw here.
                episode.setPlayedAt(syncModel.getCreatedAt());

                toAdd.add(episode);
            }

            if (!toAdd.isEmpty()) {
                bus.publish(
                        UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE,
                        PlayedEpisodeStateChangeEvent.added(toAdd)
                );
            }
        }

        if (!updated.isEmpty()) {
            List<Episode> toUpdate = new ArrayList<>();

            for (Pair<SyncModel<Episode>, SyncModel<Episode>> pair : updated) {
                // The second element of each pair is the one published, with its createdAt copied
                // into playedAt.
                Episode episode = pair.second.getModel();
                episode.setPlayedAt(pair.second.getCreatedAt());

                toUpdate.add(episode);
            }

            if (!toUpdate.isEmpty()) {
                bus.publish(
                        UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE,
                        PlayedEpisodeStateChangeEvent.updated(toUpdate)
                );
            }
        }

        if (!removed.isEmpty()) {
            List<Episode> toRemove = new ArrayList<>();

            for (SyncModel<Episode> syncModel : removed) {
                // Removed models carry only an id, so listeners receive bare Episode objects built
                // from the model id and must match on that id.
                Episode episode = new Episode(syncModel.getModelId());
                toRemove.add(episode);
            }

            if (!toRemove.isEmpty()) {
                bus.publish(
                        UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE,
                        PlayedEpisodeStateChangeEvent.removed(toRemove)
                );
            }
        }

    }

    @Override
    public String getName() {
        // Fixed job name, the same for every instance of this job.
        return "apply_remote";
    }

    // ------------------------------------------------------------------------
    // # JOB OPERATIONS
    //
    // Entry point for job operations such as logging and serialization
    // ------------------------------------------------------------------------

    @Override
    public String toString() {
        return "{ PlayedEpisodesApplyRemote user_id: " + getUserId() + " (flag full: " + isFull() + ") }";
    }

    @Override
    public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();
            // Only the full flag is written; user, token, bus, repository and preferences are not
            // serialized and must be passed again to fromPayload.
            _flagToPayload(payload);

            return payload;

        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            // Returns null on a JSON failure, so callers must handle a missing payload.
            return null;
        }
    }

    public static PlayedEpisodesApplyRemote fromPayload(User user,
                                                        ApiToken token,
                                                        EventBus bus,
                                                        PlayedEpisodesRepository repository,
                                                        PreferencesManager preferences,
                                                        JSONObject payload) {

        try {
            // flagFromPayload reads back the flag written by _flagToPayload in toPayload.
            return new PlayedEpisodesApplyRemote(user, token, bus, repository, preferences, AbstractApplyRemoteJob.flagFromPayload(payload));
        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            // Returns null instead of throwing, so a bad payload yields no job.
            return null;
        }

    }

}
