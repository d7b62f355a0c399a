/*
 * Shared executor with 5 core threads and a 300-slot queue. Threads beyond 5, up to 50, start only
 * once the queue is full and stop after 5 idle seconds. With all 50 busy and the queue full, the
 * oldest queued task is dropped.
 */
package app.ui.layout;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPoolManager {
    public static final ThreadPoolExecutor executor;

    static {
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(300);
        NamedThreadFactory factory = new NamedThreadFactory(0);
        executor = new ThreadPoolExecutor(5, 50, 5L, TimeUnit.SECONDS, queue, factory, new DiscardOldestRejectionPolicy());
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
