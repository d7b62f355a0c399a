/*
 * Connects a WeightWatcher to a bound service. On connect it stores the service's tracker on the
 * watcher and refreshes it, and on disconnect it clears the tracker.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class MemoryServiceConnection implements ServiceConnection {
   public final WeightWatcher weightWatcher;

   public MemoryServiceConnection(WeightWatcher watcher) {
      this.weightWatcher = watcher;
   }

   public final void onServiceConnected(ComponentName cn, IBinder service) {
      // The cast assumes the service hands back a MemoryTrackerBinder; any other binder throws
      // ClassCastException.
      this.weightWatcher.memoryTracker = ((MemoryTrackerBinder)service).tracker;
      this.weightWatcher.update();
   }

   public final void onServiceDisconnected(ComponentName cn) {
      this.weightWatcher.memoryTracker = null;
   }
}
