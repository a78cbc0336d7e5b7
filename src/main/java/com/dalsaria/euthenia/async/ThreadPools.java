/*
 * Builds two static thread pools, one for network work and one for database work, each with its
 * own named thread factory and its own bounded queue of 128 tasks, created once in the static
 * initializer. Both pools use the same sizing derived from the CPU count, and idle threads, core
 * threads included, stop after 30 seconds. When a queue is full and the pool is at its maximum,
 * the oldest queued task is dropped to admit the new one. A shared concurrent map lets callers
 * register, look up and remove threads by id.
 */
package com.dalsaria.euthenia.async;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {

    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Clamps core size to 2..4: 8 CPUs gives max(2, min(7, 4)) = 4, and 2 CPUs gives max(2, min(1,
     * 4)) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * With 4 CPUs this gives 9 threads at most per pool.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * ConcurrentHashMap lets threads call putThread and removeThread at the same time without
     * outside locking; getThreads hands out this same live map.
     */
    private static volatile Map<String, Thread> threadMap = new ConcurrentHashMap<>();


    private static final ThreadFactory netThreadFactory = new ThreadFactory() {
        // Numbering starts at 1 per factory, and getAndIncrement keeps names distinct when threads
        // are created at the same time.
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "EutheniaNET #" + threadCount.getAndIncrement());
        }
    };

    /**
     * ThreadPoolExecutor starts threads beyond the core size only once this queue holds 128
     * waiting tasks.
     */
    private static final BlockingQueue<Runnable> netQueue = new LinkedBlockingQueue<>(128);

    private static final ThreadFactory dbThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "EutheniaDB #" + threadCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> dbQueue = new LinkedBlockingQueue<>(128);


    public static final Executor NET_EXECUTOR;

    public static final Executor DB_EXECUTOR;

    private ThreadPools() {

    }

    public static Map<String, Thread> getThreads() {
        return threadMap;
    }

    public static void putThread(String id, Thread thread) {
        threadMap.put(id, thread);
    }

    /**
     * An id that is not present leaves the map unchanged.
     */
    public static void removeThread(Object id) {
        threadMap.remove(id);
    }

    static {
        ThreadPoolExecutor netExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                netQueue,
                netThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Lets core threads time out as well, so an idle pool shrinks to zero threads.
        netExecutor.allowCoreThreadTimeOut(true);
        NET_EXECUTOR = netExecutor;

        ThreadPoolExecutor dbExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                dbQueue,
                dbThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());
        dbExecutor.allowCoreThreadTimeOut(true);
        DB_EXECUTOR = dbExecutor;

    }
}
