/*
 * Base RxJava Action that runs the subclass's _run and logs any Throwable it throws through SLF4J
 * instead of propagating it.
 */
package com.telmezo.data.rx;

import io.reactivex.functions.Action;

import org.slf4j.LoggerFactory;

public abstract class DefaultAction implements Action {

	@Override
	public void run() {
		try {
			_run();
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("Unexpected exception while invoking DefaultAction.run()", e);
		}
	}

	protected abstract void _run();
}
