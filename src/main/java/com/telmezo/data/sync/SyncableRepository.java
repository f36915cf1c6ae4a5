/*
 * Operations a repository supplies for syncing, all keyed by user and returned as Observables.
 * They cover reading and saving a revision timestamp, truncating stored data, single-record reads,
 * inserts, updates and deletes, and fetching changes since a timestamp.
 */
package com.telmezo.data.sync;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.SyncResult;

import io.reactivex.Observable;

/**
 * Interface to allow a repository to participate in the sync process
 *
 */
public interface SyncableRepository<T extends SyncableModel> {

	Observable<Long> getRevision(int userId);
	Observable<Void> saveRevision(int userId, long timestamp);
	Observable<Void> truncate(int userId);
	Observable<T> getFromDatabase(int userId, int id);
	Observable<T> insertIntoDatabase(int userId, T model);
	Observable<T> updateIntoDatabase(int userId, T model);
	Observable<Boolean> deleteFromDatabase(int userId, int id);
	Observable<SyncResult<T>> getChanges(int userId, long timestamp, ApiToken overrideToken);
}
