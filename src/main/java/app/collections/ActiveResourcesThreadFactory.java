/*
 * Creates named threads that run each task through TaskRunnable kind 0, which lowers thread
 * priority first.
 */
package app.collections;

import java.util.concurrent.ThreadFactory;

public final class ActiveResourcesThreadFactory implements ThreadFactory {

  @Override
  public Thread newThread(Runnable runnable) {
    return new Thread(new TaskRunnable(runnable, 0), "glide-active-resources");
  }
}
