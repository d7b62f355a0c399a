/*
 * Runs queued Runnables from a WorkspaceMenuController one at a time, either as a Handler message
 * or when the thread's message queue goes idle.
 */
package com.s22.launcher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Pair;

import java.util.LinkedList;

public final class IdleQueueHandler extends Handler implements MessageQueue.IdleHandler {
    public final WorkspaceMenuController pendingWork;

    public IdleQueueHandler(WorkspaceMenuController menu) {
        super();
        pendingWork = menu;
    }

    @Override
    public final void handleMessage(Message msg) {
        Runnable work;
        synchronized ((LinkedList) pendingWork.queue) {
            if (((LinkedList) pendingWork.queue).size() == 0) {
                return;
            }
            // Only the removal happens under the lock. The work runs outside it, so other threads
            // can add to the queue meanwhile.
            work = (Runnable) ((Pair) ((LinkedList) pendingWork.queue).removeFirst()).first;
        }
        work.run();
        synchronized ((LinkedList) pendingWork.queue) {
            // After each run, flush is called on the controller under the queue lock.
            pendingWork.flush();
        }
    }

    @Override
    public final boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler after a single call.
        return false;
    }
}
