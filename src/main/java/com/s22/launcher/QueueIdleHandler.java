package com.s22.launcher;

import android.os.MessageQueue;

/**
 * Runs the next queued task of a {@link HandlerBarrier} each time its thread goes idle; stays
 * registered while tasks remain.
 */
public final class QueueIdleHandler implements MessageQueue.IdleHandler {

    public final HandlerBarrier barrier;

    public QueueIdleHandler(HandlerBarrier barrier) {
        this.barrier = barrier;
    }

    @Override
    public boolean queueIdle() {
        Runnable next;
        synchronized (barrier.tasks) {
            if (barrier.tasks.isEmpty()) {
                return false;
            }
            next = barrier.tasks.removeFirst();
        }
        next.run();
        synchronized (barrier.tasks) {
            return !barrier.tasks.isEmpty();
        }
    }
}
