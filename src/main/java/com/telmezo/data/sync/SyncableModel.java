/*
 * Minimum contract for a model taking part in sync: an integer id and a deleted-at string.
 */
package com.telmezo.data.sync;

public interface SyncableModel {

	int getId();
	String getDeletedAt();

}
