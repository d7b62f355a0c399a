package com.s22.launcher;

/**
 * Work queued to run only once the main thread's message queue is idle, rather than at once.
 */
public class IdleRunnable implements Runnable {
    public final Runnable runnable;

    public IdleRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Runs on the calling thread. Only the type tells HandlerBarrier to wait for idle.
        runnable.run();
    }
}
