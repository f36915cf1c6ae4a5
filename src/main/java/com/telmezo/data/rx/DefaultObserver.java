/*
 * Observer base whose three callbacks are final and forward to the _onNext, _onError and
 * _onCompleted hooks. Each hook is wrapped so that a Throwable it throws is logged via SLF4J, not
 * rethrown. The hooks do nothing by default, so a subclass overrides only the ones it needs.
 */
package com.telmezo.data.rx;

import io.reactivex.observers.DisposableObserver;

import org.slf4j.LoggerFactory;

public class DefaultObserver<T> extends DisposableObserver<T> {

	@Override
	public final void onComplete() {
		try {
			_onCompleted();
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("Unexpected exception while invoking DefaultObserver.onComplete()", e);
		}
	}

	/**
	 * The upstream error goes to _onError, and only a failure of the hook itself is logged.
	 */
	@Override
	public final void onError(Throwable e) {
		try {
			_onError(e);
		} catch (Throwable exc) {
			LoggerFactory.getLogger(getClass()).error("Unexpected exception while invoking DefaultObserver.onError(t) with parameter: " + e, exc);
		}
	}

	@Override
	public final void onNext(T t) {
		try {
			_onNext(t);
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("Unexpected exception while invoking DefaultObserver.onNext(t) with parameter: " + t, e);
		}
	}

	protected void _onCompleted() {
	}

	protected void _onError(Throwable e) {
	}

	protected void _onNext(T t) {
	}
}
