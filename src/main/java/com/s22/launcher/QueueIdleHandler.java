package com.s22.launcher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

/**
 * Runs the next queued task of a {@link HandlerBarrier}, from its message or, for an
 * {@link IdleRunnable}, when its thread goes idle; then schedules the one after it.
 */
public final class QueueIdleHandler extends Handler implements MessageQueue.IdleHandler {

    public final HandlerBarrier barrier;

    public QueueIdleHandler(HandlerBarrier barrier) {
        this.barrier = barrier;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable next;
        // The task is taken under the lock but run outside it, so other threads can queue work
        // while it runs.
        synchronized (barrier.tasks) {
            if (barrier.tasks.isEmpty()) {
                return;
            }
            next = barrier.tasks.removeFirst();
        }
        next.run();
        synchronized (barrier.tasks) {
            barrier.scheduleNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false unregisters this idle handler after it has run one task.
        return false;
    }
}
