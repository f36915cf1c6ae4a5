/*
 * Serializable envelope that pairs a model with its id and with created and deleted timestamps
 * held as strings, so sync code can handle it as a SyncableModel. Identity rests on the id alone:
 * equals and hashCode read only _modelId, so wrappers with different models or timestamps are
 * equal when their ids match.
 */
package com.telmezo.data.sync;

import java.io.Serializable;

/**
 * Wrapper for a synchable model
 *
 * @param <T> type of the wrapped model
 */
public class SyncModel<T extends Serializable> implements Serializable, SyncableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only in the constructor, and returned by both getId and getModelId.
	 */
	private final int _modelId;
	private T _model;
	private String _createdAt;
	private String _deletedAt;

	public SyncModel(int id) {
		_modelId = id;
	}

	@Override
	public int getId() {
		return _modelId;
	}

	public int getModelId() { 
		return _modelId; 
	}

	public String getCreatedAt() { 
		return _createdAt; 
	}
	public SyncModel<T> setCreatedAt(String value) {
		_createdAt = value; 
		return this;
	}

	@Override
	public String getDeletedAt() { 
		return _deletedAt; 
	}
	public SyncModel<T> setDeletedAt(String value) {
		_deletedAt = value; 
		return this;
	}

	public T getModel() { 
		return _model; 
	}
	public SyncModel<T> setModel(T value) {
		_model = value; 
		return this;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SyncModel)) return false;
		return equals((SyncModel)other);
	}

	/**
	 * The Object overload delegates here after its instanceof check, so a null argument and a
	 * non-SyncModel both give false.
	 */
	public boolean equals(SyncModel that) {
		if (that == null) return false;
		return _modelId == that.getModelId();
	}

	@Override
	public int hashCode() {
		return _modelId;
	}

	@Override
	public String toString() {
		return "{" + " SyncModel" +
			" model_id: " + _modelId +
			" model: " + _model +
			" created_at: " + _createdAt +
			" deleted_at: " + _deletedAt +
			" }";
	}
}
