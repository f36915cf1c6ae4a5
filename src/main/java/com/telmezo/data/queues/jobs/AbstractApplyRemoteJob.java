/*
 * Pulls remote changes for one user and applies them to the local database as a queued job. The
 * job reads the stored revision, or uses 0 in full mode, and asks the repository for changes since
 * then. It inserts, updates or deletes each changed row with blocking repository calls, then saves
 * the new revision. Finally it hands the affected rows to a subclass hook. Errors reach the queue
 * through the returned observable, and only recoverable API errors are retried.
 */
package com.telmezo.data.queues.jobs;

import android.annotation.SuppressLint;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractApplyRemoteJob<T extends SyncableModel> extends Job {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractApplyRemoteJob.class);
    private final EventBus _bus;
    private final SyncableRepository<T> _repository;
    private final PreferencesManager _preferences;
    /**
     * When true, the stored revision is ignored, changes are fetched from revision 0, and the
     * user's local rows are truncated before applying.
     */
    private final boolean _full;

    public AbstractApplyRemoteJob(User user,
            ApiToken apiToken,
            EventBus eventBus,
            SyncableRepository<T> repo,
            PreferencesManager prefs,
            boolean full) {
        super(user, apiToken);
        _bus = eventBus;
        _repository = repo;
        _preferences = prefs;
        _full = full;
    }

    public boolean isFull() {
        return _full;
    }

    @Override
    public String getKey() {
        // QueuesManager skips a new job whose queue name, job name and key match one already
        // stored, so at most one full and one partial job of a given name wait per queue.
        return (isFull() ? "full" : "partial");
    }

    @Override
    public Observable execute() {
        // The outer emitter never emits items; it only ends with onComplete after everything is
        // applied, or with onError. The inner chain is subscribed only when the queue subscribes
        // to this observable.
        return Observable.create(s -> {
            // Log the start of a full sync
            if (_full) {
                LOGGER.info("[" + getName() + "] Start full sync");
            }

            // Get current revision
            Observable<Long> revisionObservable = _full ? Observable.just(0L)
                    : _repository.getRevision(getUserId());

            // The chain runs in this order: read the revision, fetch changes since it, let
            // _onPrepareChanges transform them, then apply them in _onNext.
            revisionObservable
                    .flatMap(revision -> {
                        LOGGER.debug("[" + getName() + "] Current revision is: " + revision);

                        // In full mode the revision is 0, so the repository is asked for every
                        // change since the start.
                        return _repository.getChanges(getUserId(),
                                revision.longValue(),
                                getApiToken());
                    })
                    .flatMap(result -> {

                        // By default this passes the result through unchanged; subclasses may
                        // reshape or replace it before it is applied.
                        return _onPrepareChanges(result);
                    })
                    .subscribe(new DefaultObserver<SyncResult<T>>() {

                        @Override
                        protected void _onError(Throwable error) {
                            // HttpError failures are logged without a stack trace, and any other
                            // failure is logged with one.
                            if (error instanceof HttpError) {
                                LOGGER.error("[" + getName() + "] Got an error while syncing: " + error.getMessage());
                            } else {
                                LOGGER.error("[" + getName() + "] Got an error while syncing: " + error.getMessage(),
                                        error);
                            }

                            // Forwarding the error lets QueuesManager ask shouldRetry whether to
                            // reschedule or undo.
                            s.onError(error);
                        }

                        @SuppressLint("CheckResult")
                        protected void _onNext(SyncResult<T> result) {
                            LOGGER.info("[" + getName() + "] New revision is: " + result.getRevision() + ", num changes: "
                                    + result.getChanges().size());

                            // Only rows whose repository call returned a non-null row, or true for
                            // a delete, are collected for the hook.
                            List<T> insertedRows = new ArrayList<>();
                            List<T> deletedRows = new ArrayList<>();
                            List<Pair<T, T>> updatedRows = new ArrayList<>();

                            try {
                                // Truncate database
                                if (_full) {
                                    // Runs inside the same try as the inserts. If anything fails,
                                    // the error is reported and the revision is reset to 0, so the
                                    // next run asks for all the changes again.
                                    _repository.truncate(getUserId()).blockingLast(null);
                                }

                                // Iterate through changed rows
                                for (T changedRow : result.getChanges()) {

                                    // Check if row has been deleted
                                    if (changedRow.getDeletedAt() != null) {

                                        // Skip row completely if we performed a full sync
                                        // (because the database was erased)
                                        if (_full) {
                                            // The truncate already removed everything, so there is
                                            // nothing left to delete.
                                            continue;
                                        }

                                        LOGGER.debug("[" + getName() + "] Deleting: " + changedRow);

                                        // The result tells whether a local row was actually
                                        // removed; only then is the change reported to the hook.
                                        Boolean deleted = _repository.deleteFromDatabase(getUserId(),
                                                changedRow.getId()).blockingLast();
                                        if (deleted) {
                                            deletedRows.add(changedRow);
                                        }

                                    } else {

                                        // Check if row already exists
                                        T existingRow = _repository.getFromDatabase(getUserId(), changedRow.getId())
                                                .blockingLast(null);

                                        // Row exists
                                        if (existingRow != null) {
                                            LOGGER.debug("[" + getName() + "] Updating: " + changedRow);

                                            // The pair keeps the row as it was before the update
                                            // and the row after it, so the hook can compare old
                                            // and new values.
                                            T updatedRow = _repository.updateIntoDatabase(getUserId(), changedRow)
                                                    .blockingLast(null);

                                            if (updatedRow != null) {
                                                updatedRows.add(new Pair<>(existingRow, updatedRow));
                                            }

                                        } else {
                                            LOGGER.debug("[" + getName() + "] Adding: " + changedRow);

                                            // A null result means nothing was inserted, and the
                                            // row is left out of insertedRows.
                                            T insertedRow = _repository.insertIntoDatabase(getUserId(), changedRow).blockingLast(null);
                                            if (insertedRow != null) {
                                                insertedRows.add(insertedRow);
                                            }
                                        }
                                    }
                                }

                                // Update the revision bumped from API response
                                _repository.saveRevision(getUserId(), result.getRevision()).blockingLast(null);

                            } catch (Exception error) {
                                LOGGER.error("[" + getName() + "] Got an error while applying changes from api: " + error.getMessage(),
                                        error);

                                // In partial mode the revision is left as it was, because
                                // saveRevision was never reached, so the next run fetches the same
                                // changes again. In full mode the rows were already truncated, so
                                // the revision is set back to 0 to force a complete reload.
                                if (_full) {
                                    try {
                                        // A nested try keeps a failed reset from hiding the
                                        // original error, which is still the one passed on below.
                                        _repository.saveRevision(getUserId(), 0L).blockingLast(null);
                                    } catch (Exception resetError) {
                                        LOGGER.error("[" + getName() + "] Could not reset revision: " + resetError.getMessage(),
                                                resetError);
                                    }
                                }

                                // Returning here skips both the hook and onComplete, so partial
                                // results never reach _onJobCompleted.
                                s.onError(error);
                                return;
                            }

                            // Allow concrete jobs to do their own stuff once
                            // changes have been applied
                            _onJobCompleted(_bus,
                                    _preferences,
                                    insertedRows,
                                    updatedRows,
                                    deletedRows);

                            // Completion makes QueuesManager delete the stored job row and move on
                            // to the next job.
                            s.onComplete();
                        }
                    });
        });
    }

    protected Observable<SyncResult<T>> _onPrepareChanges(SyncResult<T> changes) {
        return Observable.just(changes);
    }

    @Override
    public String getOppositeName() {
        // Null means adding this job never cancels a pending opposite job.
        return null;
    }

    @Override
    public Observable undo() {
        // An empty observable completes at once, so after a failure that will not be retried,
        // QueuesManager simply deletes the job.
        return Observable.empty();
    }

    @Override
    public boolean shouldRetry(final Throwable ex) {
        // Only recoverable API errors are retried; QueuesManager waits 30 seconds before
        // processing the queue again.
        return _isApiRecoverableError(ex);
    }

    protected abstract void _onJobCompleted(EventBus bus,
            PreferencesManager pref,
            List<T> insertedRows,
            List<Pair<T, T>> updatedRows,
            List<T> deletedRows);

    /**
     * Stored under "full_sync" so that flagFromPayload can rebuild the mode when the job is
     * recreated from its payload.
     */
    protected void _flagToPayload(JSONObject payload) throws JSONException {
        payload.put("full_sync", _full);
    }

    protected static boolean flagFromPayload(JSONObject payload) throws JSONException {
        // org.json throws JSONException if the key is missing or is not a boolean.
        return payload.getBoolean("full_sync");
    }
}
