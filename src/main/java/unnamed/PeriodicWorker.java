/*
 * Wraps a ScheduledThreadPoolExecutor whose threads are named after the worker and marked as
 * daemons. Tasks are added with schedule and then repeat at a fixed rate.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks at a fixed rate on its own named daemon threads.
 */
public class PeriodicWorker {
    private final ScheduledExecutorService executor;

    public PeriodicWorker(final String name, int threads) {
        // threads is the core pool size, the number of threads that run scheduled tasks.
        executor = new ScheduledThreadPoolExecutor(threads, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered from 1, giving "name-1", "name-2" and so on; the atomic
                // counter keeps the numbers distinct across threads.
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the process's VM alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void schedule(Runnable task, long delayMs, long periodMs) {
        // Runs of one task never overlap; a late run starts at once after the slow one. If the
        // task throws, its later runs are dropped.
        executor.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS);
    }
}
