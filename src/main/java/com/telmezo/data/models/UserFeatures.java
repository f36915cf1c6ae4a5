/*
 * Groups a user's feature flags and quotas, with chainable setters. The audio storage limit is a
 * nullable Long, where null means there is no limit, while the used amount is a primitive long
 * that starts at zero. getAvailableStorage combines these two into the remaining space.
 */
package com.telmezo.data.models;

import java.io.Serializable;

public class UserFeatures implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * A null value means unlimited storage, which is checked by hasLimitedAudioStorage and
	 * getAvailableStorage.
	 */
	private Long    _audioStorageLimit;
	private long    _audioStorageUsed;
	private boolean _broadcastNonstopEnabled;
	private long    _broadcastTimeLimit;
	private boolean _shareFBEnabled;
	private boolean _shareTWEnabled;
	private boolean _shareYTEnabled;
	private boolean _shareIHREnabled;
	private boolean _ihrTalentEnabled;
	private boolean _ihrSubmitEnabled;

	public UserFeatures() {
	}

	public Long getAudioStorageLimit() {
		return _audioStorageLimit;
	}

	public UserFeatures setAudioStorageLimit(Long bytes) {
		_audioStorageLimit = bytes;
		return this;
	}

	public long getAudioStorageUsed() {
		return _audioStorageUsed;
	}

	public UserFeatures setAudioStorageUsed(long bytes) {
		_audioStorageUsed = bytes;
		return this;
	}

	public boolean isBroadcastNonstopEnabled() {
		return _broadcastNonstopEnabled;
	}

	public UserFeatures setBroadcastNonstopEnabled(boolean enabled) {
		_broadcastNonstopEnabled = enabled;
		return this;
	}

	/**
	 * Holds whatever was passed to the setter, whose parameter is named seconds. It defaults to
	 * zero.
	 */
	public long getBroadcastTimeLimit() {
		return _broadcastTimeLimit;
	}

	public UserFeatures setBroadcastTimeLimit(long seconds) {
		_broadcastTimeLimit = seconds;
		return this;
	}

	public boolean isIHRSubmitEnabled() {
		return _ihrSubmitEnabled;
	}

	public UserFeatures setIHRSubmitEnabled(boolean enabled) {
		_ihrSubmitEnabled = enabled;
		return this;
	}

	public boolean isIHRTalentEnabled() {
		return _ihrTalentEnabled;
	}

	public UserFeatures setIHRTalentEnabled(boolean enabled) {
		_ihrTalentEnabled = enabled;
		return this;
	}

	public boolean isFacebookShareEnabled() {
		return _shareFBEnabled;
	}

	public UserFeatures setFacebookShareEnabled(boolean enabled) {
		_shareFBEnabled = enabled;
		return this;
	}

	public boolean isTwitterShareEnabled() {
		return _shareTWEnabled;
	}

	public UserFeatures setTwitterShareEnabled(boolean enabled) {
		_shareTWEnabled = enabled;
		return this;
	}

	public boolean isYoutubeShareEnabled() {
		return _shareYTEnabled;
	}

	public UserFeatures setYoutubeShareEnabled(boolean enabled) {
		_shareYTEnabled = enabled;
		return this;
	}

	public boolean isIHRShareEnabled() {
		return _shareIHREnabled;
	}

	public UserFeatures setIHRShareEnabled(boolean enabled) {
		_shareIHREnabled = enabled;
		return this;
	}

	public boolean hasLimitedAudioStorage() {
		return _audioStorageLimit != null;
	}

	/**
	 * Returns null when there is no limit. Otherwise it returns the limit minus the used amount;
	 * for example, a limit of 1000 with 250 used gives 750.
	 */
	public Long getAvailableStorage() {
		if(getAudioStorageLimit() == null) {
			// Unlimited storage
			return null;
		}

		// The result is not clamped, so it can be negative when usage exceeds the limit. For
		// example, a limit of 100 with 150 used gives -50.
		return getAudioStorageLimit() - getAudioStorageUsed();
	}
}
