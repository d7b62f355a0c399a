/*
 * Builds pool threads named from the factory's name and a running count. For the name "disk", the
 * first thread's name ends in "disk-thread-0" and the next in "disk-thread-1".
 */
package executor;

import com.s22.launcher.TaskThread;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String name;
    public int threadCount;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        TaskThread result = new TaskThread(this, runnable, "glide-" + name + "-thread-" + threadCount);
        threadCount++;
        return result;
    }
}
