/*
 * Shared thread pool with 5 core threads. A task goes to the 10-slot queue first; only when the
 * queue is full does the pool add threads, up to 100. Extra threads end after 10 idle seconds.
 */
package app.concurrent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ui.layout.NamedThreadFactory;

public abstract class WorkExecutor {
    public static final ThreadPoolExecutor executor;

    static {
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(10);
        NamedThreadFactory threadFactory = new NamedThreadFactory(1);
        // With the default abort policy, a task submitted when 100 threads are busy and 10 tasks
        // are queued is rejected with an exception.
        executor = new ThreadPoolExecutor(5, 100, 10, TimeUnit.SECONDS, queue, threadFactory);
    }
}
