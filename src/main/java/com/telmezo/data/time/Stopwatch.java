/*
 * Times an interval with a subclass-supplied clock and keeps the wall-clock start, using -1 in
 * each field to mean unset.
 */
package com.telmezo.data.time;

import java.util.Date;

public abstract class Stopwatch {

	private long _absoluteStart;
	private long _relativeStart;
	private long _relativeStop;

	public Stopwatch() {
		reset();
	}

	/**
	 * Does nothing once started, even after stop, until reset is called.
	 */
	public void start() {
		if (_relativeStart >= 0) return;
		_absoluteStart = System.currentTimeMillis();
		_relativeStart = now();
	}

	public void stop() {
		if (_relativeStart >= 0 && _relativeStop < 0) {
			_relativeStop = now();
		}
	}

	public void reset() {
		_absoluteStart = -1;
		_relativeStart = -1;
		_relativeStop = -1;
	}

	public boolean isStarted() {
		return _relativeStart >= 0 && _relativeStop < 0;
	}

	public Date getStart() {
		if (_relativeStart < 0) return null;
		return new Date(_absoluteStart);
	}

	/**
	 * Stop date is the wall-clock start plus elapsed clock time, for example 1,000,000 plus (2,500
	 * minus 500) gives 1,002,000.
	 */
	public Date getStop() {
		if (_relativeStop < 0) return null;
		return new Date(_absoluteStart + (_relativeStop - _relativeStart));
	}

	protected abstract long now();
}
