package com.s22.launcher;

import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runnables queued to run one at a time on the owning thread: each is posted as a message, an
 * {@link IdleRunnable} waits until the thread's message queue is idle (as
 * {@link WorkspaceMenuController#flush} schedules its queue).
 */
public final class HandlerBarrier {

    public LinkedList<Runnable> tasks;
    public MessageQueue messageQueue;
    public QueueIdleHandler idleHandler;

    public void postTask(Runnable runnable, int type) {
        // tasks, messageQueue and idleHandler must all be set before the first post.
        synchronized (tasks) {
            tasks.add(runnable);
            // Only the first task in an empty queue schedules a run. Later ones wait until the
            // running task calls scheduleNext.
            if (tasks.size() == 1) {
                scheduleNext();
            }
        }
    }

    /** Called with the tasks' lock held. */
    void scheduleNext() {
        if (tasks.isEmpty()) {
            return;
        }
        // The head task decides how the next run is triggered: queue idle or a plain message.
        if (tasks.getFirst() instanceof IdleRunnable) {
            messageQueue.addIdleHandler(idleHandler);
        } else {
            idleHandler.sendEmptyMessage(1);
        }
    }
}
