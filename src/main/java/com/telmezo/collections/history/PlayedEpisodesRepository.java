/*
 * Keeps a user's played-episode history in step between local tables and the remote sync API,
 * wrapping each database operation in an RxJava Observable created with Observable.create, whose
 * body runs only when subscribed. Insert and update write both the episode row and the per-user
 * play row, then re-read through getFromDatabase, so callers receive the stored state and get
 * nothing back unless the episode is marked played. Revisions are kept per user under the
 * "episodes_plays" key. getChanges sends a positive saved revision as a request parameter, while
 * truncate resets it to zero so the next request omits it. migrateOwnership moves play rows from
 * one user to another and re-reads each moved episode for the new user.
 */
package com.telmezo.collections.history;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.SyncModelJsonParser;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayedEpisodesRepository implements SyncableRepository<SyncModel<Episode>> {

    private final ApiClient _api;
    private final DatabaseManager _database;

    public PlayedEpisodesRepository(final ApiClient api, final DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Update last played position
     */
    public Observable<Boolean> updateLastPosition(final int userId,
                                                  final Episode episode,
                                                  final long position) {

        // Emits the boolean returned by the play table, then completes. A null episode throws
        // inside the try and reaches subscribers through onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {

                    emitter.onNext(_database.getTable(EpisodesPlays.class).updateLastPosition(userId, episode.getEpisodeId(), position));
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Get a played episode from database
     */
    @Override
    public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {

                // Emits at most one item. The stream completes empty when the episode is missing
                // or not marked played, which is what makes insert and update return nothing for
                // unplayed episodes. There is no try block here; an exception thrown in this body
                // is passed to onError by Observable.create.
                final Episode episode = _database.getTable(Episodes.class).getEpisode(userId, episodeId);
                if (episode != null && episode.isPlayed()) {
                    // The model's createdAt is taken from playedAt, the reverse of the write paths
                    // that set playedAt from createdAt. A model written and then read back
                    // therefore keeps the same timestamp.
                    emitter.onNext(new SyncModel<Episode>(episodeId).setModel(episode).setCreatedAt(episode.getPlayedAt()));
                }

                emitter.onComplete();

            }
        });
    }

    /**
     * Insert an episode into database
     */
    @Override
    public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> model) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {

                try {

                    final Episode episode = model.getModel();
                    // A sync model without an episode completes empty, so the flatMap below never
                    // runs for it.
                    if (episode != null) {

                        episode.setPlayedAt(model.getCreatedAt());

                        // When insert reports false, the existing episode row is updated instead.
                        // An episode already stored is refreshed rather than left stale.
                        if (!_database.getTable(Episodes.class).insert(episode)) {
                            _database.getTable(Episodes.class).update(episode);
                        }

                        // The model is emitted only when the play row insert succeeds. Otherwise
                        // the stream completes without an item.
                        if (_database.getTable(EpisodesPlays.class).insert(userId, episode)) {
                            emitter.onNext(model);
                        }

                    }

                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
            @Override
            public ObservableSource<SyncModel<Episode>> apply(@io.reactivex.annotations.NonNull SyncModel<Episode> syncModel) throws Exception {

                // Re-reads under the same user. If the stored episode is not marked played, the
                // caller gets an empty result even though the rows were written.
                return getFromDatabase(userId, syncModel.getId());

            }
        });
    }

    /**
     * Update an item into database
     */
    @Override
    public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> model) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {

                try {

                    final Episode episode = model.getModel();
                    if (episode != null) {

                        episode.setPlayedAt(model.getCreatedAt());

                        // Unlike insert, the results of both table updates are ignored and the
                        // model is emitted whenever an episode is present.
                        _database.getTable(Episodes.class).update(episode);
                        _database.getTable(EpisodesPlays.class).update(userId, episode);

                        emitter.onNext(model);

                    }

                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
            @Override
            public ObservableSource<SyncModel<Episode>> apply(@io.reactivex.annotations.NonNull SyncModel<Episode> syncModel) throws Exception {

                return getFromDatabase(userId, syncModel.getId());

            }
        });
    }

    /**
     * Delete an episode from database
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                try {

                    // Only the user's play row is removed; the shared episode row stays in the
                    // Episodes table.
                    emitter.onNext(_database.getTable(EpisodesPlays.class).delete(userId, episodeId));
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        });
    }

    /**
     * Get saved revision
     */
    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {

                try {

                    // The "episodes_plays" key must match the one used by saveRevision and
                    // truncate, or revisions will be read from a different slot.
                    emitter.onNext(_database.getTable(Revisions.class).getRevision("episodes_plays", userId));
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        });
    }

    /**
     * Save revision
     */
    @Override
    public Observable<Void> saveRevision(final int userId, final long revision) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {

                try {

                    // The Void stream never emits an item; subscribers learn of success only
                    // through completion.
                    _database.getTable(Revisions.class).saveRevision("episodes_plays", userId, revision);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        });
    }

    /**
     * Get changes from remote
     */
    @Override
    public Observable<SyncResult<SyncModel<Episode>>> getChanges(int userId, long revision, ApiToken token) {

        // The revision parameter is sent only when positive. For example, revision 0 (as after
        // truncate) sends just user_id, while revision 42 sends both user_id and revision 42.
        final HashMap<String, String> params = (revision > 0 ?
            ObjectUtil.mapStrings("user_id", userId, "revision", revision) :
            ObjectUtil.mapStrings("user_id", userId));

        return _api.request(
            new ApiClient.RequestBuilder<SyncResult<SyncModel<Episode>>>()
                .get()
                    .route("plays_episodes_sync")
                    .urlParams(params)
                    .auth(token)
                    .background(true)
                    .parser(new ApiResponseEntityParser<>(new ApiResponseJsonParser<SyncResult<SyncModel<Episode>>>() {
                        @Override
                        public SyncResult<SyncModel<Episode>> parse(JSONObject response) throws JSONException {

                            // The id key and model key passed here must match the field names in
                            // the response for each change to be decoded into a SyncModel of
                            // Episode.
                            return SyncResult.createFromJson(
                                    response,
                                    new SyncModelJsonParser(
                                            "episode_id",
                                            "episode",
                                            EpisodeJsonParser.DECODER,
                                            EpisodeJsonParser.ENCODER));

                        }
                    }, "sync")));
    }

    /**
     * Truncate
     */
    @Override
    public Observable<Void> truncate(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {

                // The revision is reset before the rows are deleted. If the delete then throws,
                // the stored revision is already 0, so the next getChanges call omits the revision
                // parameter. There is no try block; exceptions reach onError through
                // Observable.create.
                _database.getTable(Revisions.class).saveRevision("episodes_plays", userId, 0);
                _database.getTable(EpisodesPlays.class).truncate(userId);

                emitter.onComplete();

            }
        });
    }

    /**
     * Migrate ownership
     */
    public Observable<SyncModel<Episode>> migrateOwnership(final int fromUserId, final int toUserId) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                final EpisodesPlays played = _database.getTable(EpisodesPlays.class);

                // Get the list of episodes played by the old user
                final List<Integer> episodesId = played.getEpisodesId(fromUserId);
                // Each episode id is handled on its own. Only ids whose ownership change succeeds
                // are emitted for the re-read below.
                for (Integer episodeId : episodesId) {
                    try {

                        if (played.updateOwnership(fromUserId, toUserId, episodeId)) {
                            emitter.onNext(episodeId);
                        } else {
                            // When the ownership update reports false, the old user's row is
                            // deleted so it is not left behind under fromUserId.
                            played.delete(fromUserId, episodeId);
                        }

                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }

                emitter.onComplete();

            }
        }).flatMap(new Function<Integer, ObservableSource<SyncModel<Episode>>>() {
            @Override
            public ObservableSource<SyncModel<Episode>> apply(@io.reactivex.annotations.NonNull Integer episodeId) throws Exception {

                // Reads under toUserId, so only episodes now owned by the new user and marked
                // played reach the caller.
                return getFromDatabase(toUserId, episodeId);

            }
        });
    }

}
