/*
 * Keeps one user's episode likes in step between the remote API and the local database. Three API
 * calls like, unlike or check a single like, and getChanges fetches like changes since a sync
 * revision. The database methods read and write the Episodes and EpisodesLikes tables and keep
 * that revision in Revisions under the "episodes_likes" key, the same key truncate resets to zero.
 * Each database method wraps its work in Observable.create, so no table is touched until something
 * subscribes. Insert and update then re-read the row through getFromDatabase, so callers receive
 * the stored state rather than their own input.
 */
package com.telmezo.collections.likes;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesLikes;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements SyncableRepository for SyncModel<Episode>, where a model's id is the episode id and
 * its created-at time is the moment of the like.
 */
public class LikedEpisodesRepository implements SyncableRepository<SyncModel<Episode>> {
    private final static Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesRepository.class);

    /**
     * Remote client; every API method builds its request through ApiClient.RequestBuilder and
     * returns the client's Observable, which only getUserLikeEpisode transforms further.
     */
    private final ApiClient _api;
    /**
     * Local store; tables are looked up by class on every call rather than kept in fields.
     */
    private final DatabaseManager _database;


    public LikedEpisodesRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Like an episode
     */
    public Observable<Void> likeEpisodeApi(User likingUser, ApiToken likingUserToken, Episode likedEpisode, String createdAtUtc) {
        // PUT with the user and episode ids in the URL and the like time in the body; an
        // Observable<Void> cannot carry an item in RxJava 2, so success shows only as completion.
        return _api.request(new ApiClient.RequestBuilder()
                .put()
                .route("like_episode")
                .urlParams(ObjectUtil.mapStrings(
                        "user_id",    likingUser.getUserId(),
                        "episode_id", likedEpisode.getEpisodeId()
                ))
                .bodyParams(ObjectUtil.mapStrings(
                        "created_at", createdAtUtc
                ))
                .auth(likingUserToken)
        );
    }

    /**
     * Unlike an episode
     */
    public Observable<Void> unlikeEpisodeApi(User unlikingUser, ApiToken unlikingUserToken, Episode unlikedEpisode, String deletedAtUtc) {
        // Unlike the PUT above, no body is sent, so the deletion time travels as a URL parameter
        // alongside the two ids.
        return _api.request(new ApiClient.RequestBuilder()
                .delete()
                .route("like_episode")
                .urlParams(ObjectUtil.mapStrings(
                        "user_id",    unlikingUser.getUserId(),
                        "episode_id", unlikedEpisode.getEpisodeId(),
                        "deleted_at", deletedAtUtc
                ))
                .auth(unlikingUserToken)
        );
    }

    /**
     * Get user's liked episodes from the database
     */
    @Override
    public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int collectionModelId) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> subscriber) {
                // collectionModelId is used as the episode id here, and the row is looked up per
                // user.
                Episode episode = _database.getTable(Episodes.class).getEpisode(userId, collectionModelId);
                // An episode row that exists but is not liked counts the same as a missing one:
                // the Observable completes with no item.
                if (episode != null && episode.isLiked()) {
                    // The SyncModel is rebuilt from the row, taking its created-at time from the
                    // stored like time, so it reflects the database rather than the caller's
                    // input.
                    subscriber.onNext(new SyncModel<Episode>(collectionModelId)
                            .setModel(episode)
                            .setCreatedAt(episode.getLikedAt())
                    );
                }
                subscriber.onComplete();
            }
        });
    }

    /**
     * Insert an episode into the "episodes_likes" database table
     */
    @Override
    public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> item) {
        return Observable.
            create(new ObservableOnSubscribe<SyncModel<Episode>>() {
                public void subscribe(ObservableEmitter<SyncModel<Episode>> subscriber) {
                    try {
                        Episode episode = item.getModel();
                        // A SyncModel without an episode skips all writes and completes empty.
                        if (episode != null) {
                            // Set the creation date
                            episode.setLikedAt(item.getCreatedAt());

                            // Ensure the episode exists in the episodes table before inserting into the episodes_likes one (relationship)
                            if (!_database.getTable(Episodes.class).insert(episode)) {
                                // When insert reports false, the existing row is updated instead,
                                // so it ends up holding this episode's fields, including the like
                                // time just set.
                                _database.getTable(Episodes.class).update(episode);
                            }

                            // Insert the episode into the episodes_likes table
                            if (_database.getTable(EpisodesLikes.class).insert(userId, episode)) {
                                // Only a successful like insert emits; otherwise the stream
                                // completes empty and flatMap has nothing to re-read.
                                subscriber.onNext(item);
                            }
                        }
                        subscriber.onComplete();

                    } catch (Exception ex) {
                        // Any exception from the three table calls ends the stream with that
                        // exception instead of completing.
                        subscriber.onError(ex);
                    }
                }
            }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
                @Override
                public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> episode) throws Exception {
                    // Re-reads the stored like for the same id; if the row is not marked liked
                    // after the writes, this inner Observable is empty and so is the result.
                    return getFromDatabase(userId, episode.getId());
                }
            });
    }

    /**
     * Update an episode from the "episodes_likes" database table
     */
    @Override
    public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> item) {
        return Observable.
            create(new ObservableOnSubscribe<SyncModel<Episode>>() {
                public void subscribe(ObservableEmitter<SyncModel<Episode>> subscriber) {
                    try {
                        Episode episode = item.getModel();
                        if (episode != null) {
                            episode.setLikedAt(item.getCreatedAt());

                            // Update the episode
                            _database.getTable(Episodes.class).update(episode);

                            // Update the episodes_likes table
                            _database.getTable(EpisodesLikes.class).update(userId, episode);
                            // Unlike insert, the item is emitted whatever the two update calls
                            // did, so the re-read below alone decides what the caller sees.
                            subscriber.onNext(item);
                        }
                        subscriber.onComplete();

                    } catch (Exception ex) {
                        subscriber.onError(ex);
                    }
                }
            }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
                @Override
                public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> episode) throws Exception {
                    return getFromDatabase(userId, episode.getId());
                }
            });
    }

    /**
     * Delete an episode from the "episodes_likes" database table
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int collectionModelId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            public void subscribe(ObservableEmitter<Boolean> subscriber) {
                try {
                    // Emits the table's delete result as is, then completes; only the
                    // EpisodesLikes table is called, the Episodes table is not touched here.
                    subscriber.onNext(_database.getTable(EpisodesLikes.class).delete(userId, collectionModelId));
                    subscriber.onComplete();

                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        });
    }

    /**
     * Truncate the "episodes_likes" database table
     */
    @Override
    public Observable<Void> truncate(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
                    public void subscribe(ObservableEmitter<Void> subscriber) {
                        // The revision goes back to 0 before the rows are cleared, so the next
                        // getChanges sends no revision parameter and asks for the full like list.
                        _database.getTable(Revisions.class).saveRevision("episodes_likes", userId, 0L);
                        _database.getTable(EpisodesLikes.class).truncate(userId);
                        subscriber.onComplete();
                    }
                });
    }

    /**
     * Get episodes like changes from the API
     */
    @Override
    public Observable<SyncResult<SyncModel<Episode>>> getChanges(int userId, long revision, ApiToken token) {
        HashMap<String, String> urlParams;
        // Example: revision 1520 sends user_id and revision; revision 0, as stored by truncate, or
        // any negative value sends only user_id, asking for everything.
        if (revision > 0) {
            urlParams = ObjectUtil.mapStrings(
                    "user_id", userId,
                    "revision", revision
            );
        } else {
            urlParams = ObjectUtil.mapStrings(
                    "user_id", userId
            );
        }

        // This is the only request here that sets background(true) and a response parser; the
        // others return Observable<Void>.
        return _api.request(new ApiClient.RequestBuilder()
                .get()
                .route("like_episodes_sync")
                .urlParams(urlParams)
                .auth(token)
                .background(true)
                .parser(new ApiResponseEntityParser<SyncResult<SyncModel<Episode>>>(
                        new ApiResponseJsonParser<SyncResult<SyncModel<Episode>>>() {
                            @Override
                            public SyncResult<SyncModel<Episode>> parse(JSONObject parsedJson) throws JSONException {
                                // Builds the SyncResult from the response JSON, handing each
                                // change to SyncModelJsonParser with the id field "episode_id",
                                // the model field "episode" and the episode decoder and encoder.
                                return SyncResult.createFromJson(parsedJson, new SyncModelJsonParser<>(
                                        "episode_id",
                                        "episode",
                                        EpisodeJsonParser.DECODER,
                                        EpisodeJsonParser.ENCODER
                                ));
                            }
                        },
                        "sync"
                ))
        );
    }

    /**
     * Get liked episodes sync revision from the database
     */
    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            public void subscribe(ObservableEmitter<Long> subscriber) {
                try {
                    // Reads the same per-user "episodes_likes" key that saveRevision and truncate
                    // write.
                    subscriber.onNext(_database.getTable(Revisions.class).getRevision("episodes_likes", userId));
                    subscriber.onComplete();

                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        });
    }

    /**
     * Save liked episodes sync revision into the database
     */
    @Override
    public Observable<Void> saveRevision(final int userId, final long revision) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            public void subscribe(ObservableEmitter<Void> subscriber) {
                try {
                    // Completes without an item, since an Observable<Void> can only complete or
                    // fail.
                    _database.getTable(Revisions.class).saveRevision("episodes_likes", userId, revision);
                    subscriber.onComplete();

                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        });
    }

    /**
     * Get whether the user like the episode
     */
    public Observable<Boolean> getUserLikeEpisode(int userId, int episodeId) {
        // The request's outcome alone answers the question: a successful request completes without
        // items, so true is supplied by defaultIfEmpty, and errors are sorted by onErrorReturn
        // below.
        return _api.request(new ApiClient.RequestBuilder()
                .get()
                .route("like_episode")
                .urlParams(ObjectUtil.mapStrings(
                        "user_id",    userId,
                        "episode_id", episodeId))
        ).map(new Function<Void, Boolean>() {
                @Override
                public Boolean apply(Void response) throws Exception {
                     return true;
                }
        }).defaultIfEmpty(true)
        .onErrorReturn(new Function<Throwable, Boolean>() {
                @Override
                public Boolean apply(Throwable error) throws Exception {
                    // Only a client-error HttpError maps to false, meaning not liked; any other
                    // failure is rethrown wrapped in a new Exception, so subscribers see the
                    // original error as its cause.
                    if (error instanceof HttpError && ((HttpError)error).isClientError()) {
                        return false;
                    }
                    throw new Exception(error);
                }
        });
    }
}
