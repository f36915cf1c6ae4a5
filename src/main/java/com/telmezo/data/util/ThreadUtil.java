/*
 * Provides a thread factory whose threads join the security manager's thread group when one is
 * installed, else the creating thread's group, and are named from a prefix and a counter starting
 * at 1.
 */
package com.telmezo.data.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threading helpers.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * Thread factory creating non-daemon, normal priority threads
     * named with a custom prefix followed by a progressive number.
     */
    public static class DefaultThreadFactory implements ThreadFactory {

        private final ThreadGroup _threadGroup;
        /**
         * The counter is atomic, so concurrent newThread calls never share a number; with prefix
         * "io" the threads are named io-1, io-2 and so on.
         */
        private final AtomicInteger _threadNumber = new AtomicInteger(1);
        private final String _namePrefix;

        public DefaultThreadFactory(String namePrefix) {
            SecurityManager s = System.getSecurityManager();
            _threadGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            _namePrefix = namePrefix + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the choice to the platform; a new thread inherits daemon
            // status and priority from the creating thread, hence the resets below.
            Thread t = new Thread(_threadGroup, r, _namePrefix + _threadNumber.getAndIncrement(), 0);

            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
