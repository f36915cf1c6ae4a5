/*
 * Single point of access for RxJava schedulers. Each getter returns the scheduler set by the
 * matching override method, or the library default while that override is null. Overrides are
 * static, so one affects every later caller until it is set back to null.
 */
package com.telmezo.data.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class RxSchedulers {

	private static Scheduler _io;
	private static Scheduler _newThread;
	private static Scheduler _mainThread;
	private static Scheduler _from;
	private static Scheduler _computation;

	/**
	 * Return a scheduler which runs work on the current thread
	 */
	public static Scheduler immediate() {
		return Schedulers.trampoline();
	}

	/**
	 * Default I/O scheduler
	 */
	public static Scheduler io() {
		return _io == null ? Schedulers.io() : _io;
	}

	/**
	 * Default new thread scheduler
	 */
	public static Scheduler newThread() {
		return _newThread == null ? Schedulers.newThread() : _newThread;
	}

	/**
	 * Default main thread scheduler
	 */
	public static Scheduler mainThread() {
		return _mainThread == null ? AndroidSchedulers.mainThread() : _mainThread;
	}

	/**
	 * Once overrideFrom has been called, the executor argument is ignored and the same scheduler
	 * is returned for every executor. Without an override, each call wraps the given executor in a
	 * new scheduler.
	 */
	public static Scheduler from(Executor executor) {
		return _from == null ? Schedulers.from(executor) : _from;
	}

	/**
	 * Default computation scheduler
	 */
	public static Scheduler computation() {
		return _computation == null ? Schedulers.computation() : _computation;
	}

	public static void overrideIo(Scheduler scheduler) {
		_io = scheduler;
	}

	public static void overrideNewThread(Scheduler scheduler) {
		_newThread = scheduler;
	}

	public static void overrideMainThread(Scheduler scheduler) {
		_mainThread = scheduler;
	}

	public static void overrideFrom(Scheduler scheduler) {
		_from = scheduler;
	}

	public static void overrideComputation(Scheduler scheduler) {
		_computation = scheduler;
	}

}
