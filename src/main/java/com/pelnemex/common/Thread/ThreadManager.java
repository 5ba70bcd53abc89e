package com.pelnemex.common.Thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pools: a long pool for slow work, a short pool for quick jobs, one single-thread
 * pool per name, and custom pools. A stopped pool is made again on the next request.
 */
public class ThreadManager {
    private static ThreadPoolProxy mLongPool;
    private static ThreadPoolProxy mShortPool;
    /**
     * Keyed by name. Each named pool runs its tasks one at a time, in the order they were
     * submitted.
     */
    private static final Map<String, ThreadPoolProxy> mSinglePools = new HashMap<>();

    public static synchronized ThreadPoolProxy getLongPool() {
        if (mLongPool == null || mLongPool.isStopped()) {
            // The queue is unbounded, so a pool never grows past its core size and extra tasks
            // wait. Core threads never time out, so the 5000 ms keep-alive has no effect.
            mLongPool = new ThreadPoolProxy(5, 5, 5000L);
        }
        return mLongPool;
    }

    public static synchronized ThreadPoolProxy getShortPool() {
        if (mShortPool == null || mShortPool.isStopped()) {
            mShortPool = new ThreadPoolProxy(3, 3, 5000L);
        }
        return mShortPool;
    }

    public static synchronized ThreadPoolProxy getSinglePool(String name) {
        ThreadPoolProxy pool = mSinglePools.get(name);
        if (pool == null || pool.isStopped()) {
            pool = new ThreadPoolProxy(1, 1, 5000L);
            mSinglePools.put(name, pool);
        }
        return pool;
    }

    /**
     * Not cached: the caller owns this pool and must stop it. With the unbounded queue, threads
     * beyond corePoolSize never start.
     */
    public static ThreadPoolProxy getCustomPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        return new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor mPool;

        /**
         * Private, so pools come only from ThreadManager.
         */
        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            mPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable run) {
            if (run != null) {
                // After stop() this throws RejectedExecutionException; ask the manager again for a
                // fresh shared pool.
                mPool.execute(run);
            }
        }

        /** Removes a task that is still queued; one already running goes on. */
        public void cancel(Runnable run) {
            if (run != null) {
                // Matched with equals, so pass the same Runnable that was given to execute.
                mPool.getQueue().remove(run);
            }
        }

        public void stop() {
            // Interrupts running tasks and drops queued ones. Shared pools are replaced on the
            // next get call; custom pools are not.
            mPool.shutdownNow();
        }

        boolean isStopped() {
            return mPool.isShutdown();
        }
    }
}
