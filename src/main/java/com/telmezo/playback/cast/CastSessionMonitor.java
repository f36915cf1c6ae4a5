/*
 * Exposes a session-activity check whose every call throws RuntimeException, so callers never get
 * a boolean back.
 */
package com.telmezo.playback.cast;

public class CastSessionMonitor {

	public boolean isSessionActive() {
		throw new RuntimeException();
	}
}
