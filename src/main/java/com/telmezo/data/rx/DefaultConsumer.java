/*
 * Base RxJava Consumer that passes each value to the subclass's _accept and logs, rather than
 * rethrows, any Throwable, with the value in the message.
 */
package com.telmezo.data.rx;

import io.reactivex.functions.Consumer;

import org.slf4j.LoggerFactory;

public abstract class DefaultConsumer<T> implements Consumer<T> {

	@Override
	public final void accept(T t) {
		try {
			_accept(t);
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("Unexpected exception while invoking DefaultConsumer.accept(t) with parameter: " + t, e);
		}
	}

	protected abstract void _accept(T t);
}
