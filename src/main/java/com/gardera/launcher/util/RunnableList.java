package com.gardera.launcher.util;

import java.util.ArrayList;

/**
 * Callbacks waiting for one event; once it has happened the list is marked finished and its
 * runnables are run and dropped.
 */
public class RunnableList {
    public ArrayList<Runnable> runnables = new ArrayList<>();
    public boolean finished;

    /** Queues the callback, or runs it at once when the event has already happened. */
    public void add(Runnable runnable) {
        // After the event, a new callback runs at once on the caller's thread and is not queued.
        if (finished) {
            runnable.run();
            return;
        }
        // The list may have been set to null after its runnables ran, so it is recreated here.
        if (runnables == null) {
            runnables = new ArrayList<>();
        }
        runnables.add(runnable);
    }
}
