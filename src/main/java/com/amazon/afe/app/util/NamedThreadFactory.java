/*
 * Creates threads named with a prefix and a running number, for example "LONG-BGPool #1", then
 * "#2". Each thread is forced to be non-daemon and given a fixed priority.
 */
package com.amazon.afe.app.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory which names the new threads
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final String mName;
    private final ThreadGroup mGroup;
    private final int mThreadPriority;

    public NamedThreadFactory(String name) {
        // Java thread priority, one below Thread.NORM_PRIORITY
        this(name, 4);
    }

    public NamedThreadFactory(String name, int threadPriority) {
        mName = name;
        SecurityManager srcMgr = System.getSecurityManager();
        // Uses the security manager's thread group when one is installed, otherwise the group of
        // the thread building this factory.
        mGroup = srcMgr != null ? srcMgr.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Stack size 0 leaves the stack size at the platform default.
        Thread thread = new Thread(mGroup, r,
                mName + " #" + mThreadNumber.getAndIncrement(),
                0);
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != mThreadPriority) {
            thread.setPriority(mThreadPriority);
        }
        return thread;
    }
}
