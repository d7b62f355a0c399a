/*
 * Wraps a MemoryTracker in an Android Binder so that code holding the binder can reach the tracker
 * through its public final field.
 */
package com.s22.launcher;

import android.os.Binder;

public final class MemoryTrackerBinder extends Binder {
    public final MemoryTracker tracker;

    public MemoryTrackerBinder(MemoryTracker tracker) {
        this.tracker = tracker;
    }
}
