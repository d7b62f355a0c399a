/*
 * Runs one job on its own thread, and the constructor used decides which job through mode. The
 * factory path lowers thread priority. For a daemon factory it also makes network access on the
 * thread fatal, then runs the given runnable and logs anything it throws. The other path stores
 * true under a preference key taken from a ModelUpdateTask.
 */
package com.s22.launcher;

import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import executor.NamedThreadFactory;

/**
 * One thread class with two roles picked by constructor: 0 writes a preference flag, 1 runs a
 * factory task.
 */
public final class TaskThread
        extends Thread {
    public final int mode;
    /**
     * Holds a NamedThreadFactory when mode is 1 and a ModelUpdateTask when mode is 0, and run
     * casts it to match.
     */
    public final Object payload;

    public TaskThread(NamedThreadFactory factory, Runnable runnable, String name) {
        super(runnable, name);
        mode = 1;
        payload = factory;
    }
    public TaskThread(ModelUpdateTask launcherDb) {
        super("dismissClingThread");
        mode = 0;
        payload = launcherDb;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:{
                    // Priority 9 is a positive niceness, so this thread gets less CPU than the
                    // default priority of 0.
                    android.os.Process.setThreadPriority(9);
                    if (((NamedThreadFactory) payload).daemon) {
                        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build();
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    try {
                        // Thread.run runs the runnable passed to the constructor.
                        super.run();
                        return;
                    }
                    catch (Throwable throwable) {
                        // Level 6 is the error level. The throwable is logged only when the tag
                        // allows it, and the thread then ends normally either way.
                        if (Log.isLoggable("GlideExecutor", 6)) {
                            Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
                        }
                        return;
                    }
                }
            case 0:{
                    ModelUpdateTask task = (ModelUpdateTask)payload;
                    // The task's owner must be a Launcher and its second field a String key.
                    // commit writes synchronously, which blocks only this background thread.
                    SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences((Launcher) task.owner).edit();
                    editor.putBoolean((String) task.second, true);
                    editor.commit();
                    return;
                }
        }
    }
}
