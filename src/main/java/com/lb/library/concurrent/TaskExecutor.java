/*
 * Exposes a single process-wide Executor backed by a four-thread pool of daemon threads that work
 * through an unbounded FIFO queue.
 */
package com.lb.library.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread on a small pool of daemon threads.
 */
public class TaskExecutor implements Executor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService mExecutor;

    private TaskExecutor() {
        // Core and maximum sizes are both 4, and the queue never fills, so at most four tasks run
        // at once and the rest wait in order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
            // Daemon threads do not keep the process's JVM alive; every pool thread has the same
            // name.
            Thread thread = new Thread(runnable, "TaskExecutor");
            thread.setDaemon(true);
            return thread;
        });
        // Idle threads, core threads included, end after 30 seconds, so an idle pool holds no
        // threads and new ones start on demand.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
