/*
 * Stopwatch whose elapsed-time clock is SystemClock.uptimeMillis, which stops advancing while the
 * device is in deep sleep.
 */
package com.telmezo.data.time;

import android.os.SystemClock;

public class AndroidStopwatch extends Stopwatch {

	@Override
	protected long now() {
		return SystemClock.uptimeMillis();
	}
}
