/*
 * Exposes a ThreadPoolExecutor only through the ExecutorService interface. Every method passes its
 * arguments to the wrapped pool and returns the pool's result unchanged, so queuing, rejection,
 * shutdown and interruption behave exactly as the delegate defines them. The wrapper keeps no
 * per-instance state beyond the delegate reference, so any call order that is valid on the pool is
 * valid here.
 */
package executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorServiceWrapper implements ExecutorService {
    /**
     * Ten seconds converted through TimeUnit, which gives 10 * 1000 = 10000 milliseconds.
     */
    public static final long shutdownTimeoutMillis = TimeUnit.SECONDS.toMillis(10);

    public static volatile int sequence;
    /**
     * The field is public, so callers can reach the pool directly to tune or inspect it. Because
     * it is final, the wrapper forwards to the same pool for its whole life.
     */
    public final ThreadPoolExecutor delegate;

    public ExecutorServiceWrapper(ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable command) {
        this.delegate.execute(command);
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return this.delegate.invokeAll(tasks);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(tasks);
    }

    @Override
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final <T> Future<T> submit(Callable<T> task) {
        return this.delegate.submit(task);
    }

    @Override
    public final Future<?> submit(Runnable task) {
        return this.delegate.submit(task);
    }

    /**
     * Returns the pool's description, which shows its state and counts, rather than the wrapper's
     * identity.
     */
    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    /**
     * Under the ExecutorService contract, any task not finished when the timeout expires is
     * cancelled by the pool, and its Future is still returned in the list.
     */
    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Returns the result of the first task that completes normally. It throws TimeoutException
        // if no task completes in time, and the delegate cancels the rest.
        return this.delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final <T> Future<T> submit(Runnable task, T result) {
        return this.delegate.submit(task, result);
    }
}
