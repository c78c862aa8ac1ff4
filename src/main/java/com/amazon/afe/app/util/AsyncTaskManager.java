/*
 * Hands out ExecutorService instances for short-lived and long-lived background work. Until either
 * dedicated pool is created, it falls back to AsyncTask's shared pool. Each init method builds its
 * pool once and turns that fallback off. initSerialExecutor adds wrappers that queue tasks so they
 * run one after another. getExecutor reads all of this static state, so the init calls must come
 * first.
 */
package com.amazon.afe.app.util;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * This store all instances of executors for AFE. Short lived tasks are scheduled on a thread
 * pool for short lived tasks and long lived tasks on a thread pool for long lived tasks.
 */
public final class AsyncTaskManager {

    /**
     * Used for a task type whose pool was never created, as long as no init method has run.
     */
    private static final ExecutorService DEFAULT_EXECUTOR =
            (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;

    private static ThreadPoolExecutor sShortLivedBgExecutor;
    private static ThreadPoolExecutor sLongLivedBgExecutor;
    private static SerialExecutor sSerialExecutor;

    /**
     * Cleared by either init method. For example, after only initLongLivedBgExecutor,
     * getExecutor(SHORT_LIVED) throws IllegalStateException instead of falling back.
     */
    private static boolean sUseDefaultExecutor = true;

    private AsyncTaskManager() {
    }

    public static ExecutorService getExecutor(TaskType taskType) {
        return getExecutor(taskType, false);
    }

    /**
     * Gets executor based on the task type and whether the task needs to be serially executed.
     * Returns null for an unsupported task type. If the executor for the task type was not
     * initialized, the default executor is returned unless
     * {@link AsyncTaskManager#initLongLivedBgExecutor(int, int)} or
     * {@link AsyncTaskManager#initShortLivedBgExecutor(int, int)} was called, in which case an
     * {@code IllegalStateException} is thrown.
     */
    public static ExecutorService getExecutor(TaskType taskType, boolean serial) {
        // If initSerialExecutor has not run, a serial request gets the plain pool instead, where
        // tasks may run at the same time.
        boolean isSerial = serial && (sSerialExecutor != null);
        ExecutorService executor;

        switch (taskType) {
            case LONG_LIVED:
                if (sLongLivedBgExecutor != null) {
                    executor = isSerial ?
                            sSerialExecutor.longLivedSerialExecutor : sLongLivedBgExecutor;
                } else if (sUseDefaultExecutor) {
                    executor = DEFAULT_EXECUTOR;
                } else {
                    throw new IllegalStateException("Caller asked for long lived executor but did" +
                            " not initialize it");
                }
                break;

            case SHORT_LIVED:
                if (sShortLivedBgExecutor != null) {
                    executor = isSerial ?
                            sSerialExecutor.shortLivedSerialExecutor : sShortLivedBgExecutor;
                } else if (sUseDefaultExecutor) {
                    executor = DEFAULT_EXECUTOR;
                } else {
                    throw new IllegalStateException("Caller asked for short lived executor but did" +
                            " not initialize it");
                }
                break;

            // Any TaskType other than the two handled here gives null.
            default:
                executor = null;
        }
        return executor;
    }

    /**
     * Initializes this only once
     */
    public static void initLongLivedBgExecutor(int corePoolSize, int maximumPoolSize) {
        if (sLongLivedBgExecutor == null) {
            // The one-second keep-alive applies to threads above corePoolSize.
            // prestartAllCoreThreads starts the core threads now rather than on the first submit.
            sLongLivedBgExecutor = new ThreadPoolExecutor(
                    corePoolSize,
                    maximumPoolSize,
                    1,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory("LONG-BGPool"));
            sLongLivedBgExecutor.prestartAllCoreThreads();
            sUseDefaultExecutor = false;
        }
    }

    /**
     * Initializes this only once
     */
    public static void initShortLivedBgExecutor(int corePoolSize, int maximumPoolSize) {
        if (sShortLivedBgExecutor == null) {
            sShortLivedBgExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory("SHORT-BGPool"));
            sShortLivedBgExecutor.prestartAllCoreThreads();
            sUseDefaultExecutor = false;
        }
    }

    /**
     * Initializes SerialExecutor
     */
    public static void initSerialExecutor() {
        if (sSerialExecutor == null) {
            // The wrappers capture the pool fields at this moment. A pool initialized after this
            // call is not seen by them, so their serial tasks run on the default executor.
            sSerialExecutor = new SerialExecutor();
        }
    }

    /**
     * Both wrappers share one task queue and one active slot. Serial tasks of both types therefore
     * form a single order, and a long-lived serial task waits behind a short-lived one queued
     * before it.
     */
    private static class SerialExecutor {

        private final ArrayDeque<SerialTask> mTasks = new ArrayDeque<SerialTask>();
        private final ExecutorService shortLivedSerialExecutor = new ShortLivedSerialExecutor();
        private final ExecutorService longLivedSerialExecutor = new LongLivedSerialExecutor();
        private SerialTask mActive;

        /**
         * Runs when the queue goes from idle to busy, and from each finished task's finally block,
         * so the chain continues even when a task throws. Polling an empty queue sets mActive to
         * null, which marks the queue idle.
         */
        private synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                mActive.getExecutor().execute(mActive);
            }
        }

        /**
         * Example: submit A, then B, while idle. A is queued and, since mActive is null, is polled
         * and handed to its executor. B is queued while mActive is A, so it waits until A's
         * finally block polls it.
         */
        public synchronized void execute(final Runnable runnable, Executor executor) {
            mTasks.offer(new SerialTask(executor) {
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });

            if (mActive == null) {
                scheduleNext();
            }
        }

        /**
         * Only execute is serialized. The lifecycle methods act directly on the wrapped pool, so
         * shutting down a wrapper shuts down that pool for all its users.
         */
        private abstract class AbstractSerialExecutor extends AbstractExecutorService {

            private final ExecutorService mExecutor;

            AbstractSerialExecutor(ThreadPoolExecutor executor) {
                mExecutor = executor != null ? executor : DEFAULT_EXECUTOR;
            }

            @Override
            public void execute(@NonNull Runnable runnable) {
                // submit and invokeAll, inherited from AbstractExecutorService, also route their
                // wrapped tasks through here.
                SerialExecutor.this.execute(runnable, mExecutor);
            }

            @Override
            public void shutdown() {
                mExecutor.shutdown();
            }

            @NonNull
            @Override
            public List<Runnable> shutdownNow() {
                return mExecutor.shutdownNow();
            }

            @Override
            public boolean isShutdown() {
                return mExecutor.isShutdown();
            }

            @Override
            public boolean isTerminated() {
                return mExecutor.isTerminated();
            }

            @Override
            public boolean awaitTermination(long timeout, @NonNull TimeUnit unit)
                    throws InterruptedException {
                return mExecutor.awaitTermination(timeout, unit);
            }
        }

        private class ShortLivedSerialExecutor extends AbstractSerialExecutor {

            ShortLivedSerialExecutor() {
                super(sShortLivedBgExecutor);
            }
        }

        private class LongLivedSerialExecutor extends AbstractSerialExecutor {

            LongLivedSerialExecutor() {
                super(sLongLivedBgExecutor);
            }
        }

        /**
         * Remembers its target pool, because the shared queue mixes tasks bound for both pools.
         */
        private abstract class SerialTask implements Runnable {

            private final Executor mExecutor;

            SerialTask(Executor executor) {
                mExecutor = executor;
            }

            Executor getExecutor() {
                return mExecutor;
            }
        }
    }
}
