package com.s22.launcher;

import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import executor.NamedThreadFactory;
import holder.ValueHolder;
import workqueue.WorkItem;
import workqueue.WorkQueue;

/**
 * One thread class with three roles picked by constructor: 0 writes a preference flag, 1 runs a
 * factory task, 2 drains a work queue.
 */
public final class TaskThread
        extends Thread {
    public final int mode;
    public final Object payload;

    public TaskThread(NamedThreadFactory factory, Runnable runnable, String name) {
        super(runnable, name);
        mode = 1;
        payload = factory;
    }
    public TaskThread(WorkQueue workerThread) {
        super();
        mode = 2;
        payload = workerThread;
    }
    public TaskThread(ModelUpdateTask launcherDb) {
        super("dismissClingThread");
        mode = 0;
        payload = launcherDb;
    }

    @Override
    public final void run() {
        // Mode 2 lands in default, so any mode other than 0 or 1 is treated as the work-queue
        // loop.
        switch (mode) {
            default:{
                    try {
                        while (!isInterrupted()) {
                            WorkQueue workerThread;
                            WorkItem msg;
                            // Items are taken under the queue's lock, and dispatch runs outside it
                            // so producers are not blocked meanwhile.
                            synchronized (((WorkQueue) payload).lock) {
                                do {
                                    workerThread = (WorkQueue) payload;
                                    ValueHolder pending = workerThread.pending;
                                    msg = (WorkItem) pending.value;
                                    if (msg != null) {
                                        // Pops the head of the singly linked list; the next item
                                        // becomes the new head.
                                        pending.value = msg.next;
                                    }
                                    if (msg != null) {
                                        break;
                                    }
                                    // Waits until a producer notifies on the same lock; an
                                    // interrupt here ends the loop through the catch.
                                    workerThread.lock.wait();
                                } while (true);
                            }
                            WorkQueue.dispatch(workerThread, msg);
                        }
                    } catch (InterruptedException e) {
                        // interrupted: the worker stops
                    }
                    return;
                }
            case 1:{
                    // Priority 9 is a lower, background-leaning level than the default of 0.
                    android.os.Process.setThreadPriority(9);
                    if (((NamedThreadFactory) payload).daemon) {
                        // For daemon factories any network access on this thread kills the
                        // process.
                        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build();
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    try {
                        super.run();
                        return;
                    }
                    catch (Throwable throwable) {
                        // Throwables from the task are swallowed so the thread ends quietly; they
                        // are logged only when ERROR level (6) is enabled.
                        if (Log.isLoggable("GlideExecutor", 6)) {
                            Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
                        }
                        return;
                    }
                }
            case 0:{
                    ModelUpdateTask task = (ModelUpdateTask)payload;
                    SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences((Launcher) task.owner).edit();
                    editor.putBoolean((String) task.second, true);
                    // commit writes synchronously, which is fine here because this runs off the
                    // main thread.
                    editor.commit();
                    return;
                }
        }
    }
}
