/*
 * Service connection that, once the bound service connects, takes the memory tracker from its
 * binder, writes and shares a heap dump through MemoryDumpActivity, unbinds itself and then runs
 * the optional callback.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public final class MemoryDumpConnection implements ServiceConnection {
    public final Runnable callback;
    public final Context context;

    public MemoryDumpConnection(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.v("MemoryDumpActivity", "service connected, dumping...");
        // The binder must be a MemoryTrackerBinder; any other binder type throws
        // ClassCastException here.
        MemoryTracker memoryTracker = ((MemoryTrackerBinder) iBinder).tracker;
        MemoryDumpActivity.dumpHprofAndShare(this.context, memoryTracker);
        this.context.unbindService(this);
        if (this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

    }
}
