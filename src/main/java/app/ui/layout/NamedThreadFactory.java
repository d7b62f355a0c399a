/*
 * Creates threads numbered by a shared counter. Type 0 names them "L-Pools-0", "L-Pools-1" and so
 * on, while any other type uses "myThreadPool thread:" plus the number. The AtomicInteger keeps
 * numbers unique under concurrent calls.
 */
package app.ui.layout;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int type;
    public final AtomicInteger counter;

    public NamedThreadFactory(int type) {
        this.type = type;
        this.counter = new AtomicInteger();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (type) {
            case 0: {
                Thread thread = new Thread(runnable, "L-Pools-" + this.counter.getAndIncrement());
                thread.getName();
                return thread;
            }
            default:
                return new Thread(runnable, "myThreadPool thread:" + this.counter.getAndIncrement());
        }
    }
}
