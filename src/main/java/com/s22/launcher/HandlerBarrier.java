package com.s22.launcher;

import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runnables queued to run one at a time while the owning thread's message queue is idle.
 */
public final class HandlerBarrier {

    public LinkedList<Runnable> tasks;
    public MessageQueue messageQueue;
    public QueueIdleHandler idleHandler;

    public void postTask(Runnable runnable, int type) {
        synchronized (tasks) {
            tasks.add(runnable);
            if (tasks.size() == 1) {
                messageQueue.addIdleHandler(idleHandler);
            }
        }
    }
}
