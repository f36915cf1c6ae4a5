/*
 * Runnable base that calls the subclass's _run and logs any Throwable it throws instead of letting
 * it escape.
 */
package com.telmezo.data.rx;

import org.slf4j.LoggerFactory;

public abstract class DefaultRunnable implements Runnable {

	@Override
	public void run() {
		try {
			_run();
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("Unexpected exception while invoking DefaultRunnable.run()", e);
		}
	}

	protected abstract void _run();
}
