/*
 * Spreads icon-cache database work across worker-handler messages, handling one entry from the
 * stacks per run and posting itself again one millisecond later. pendingIcons are drained first:
 * each entry's freshly computed values update its row in the icons table, and its package is
 * recorded. After that, pendingApps entries are inserted as new rows when their package has a
 * PackageInfo. The chain stops once a run finds pendingApps empty after its pop, or finds both
 * stacks empty.
 */
package com.s22.launcher;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import compat.AppEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

public final class IconUpdateTask implements Runnable {
    public final HashMap<String, PackageInfo> packageInfos;
    public final Stack<AppEntry> pendingApps;
    public final Stack<AppEntry> pendingIcons;
    public final long userId;
    public final IconProvider launcher;

    /**
     * Collects the package of every updated icon row. Inserts from pendingApps are not recorded
     * here.
     */
    public final HashSet<String> updatedPackages = new HashSet<String>();

    public IconUpdateTask(IconProvider launcher, long userId,
                   HashMap<String, PackageInfo> packageInfos,
                   Stack<AppEntry> pendingApps,
                   Stack<AppEntry> pendingIcons) {
        this.launcher = launcher;
        this.userId = userId;
        this.packageInfos = packageInfos;
        this.pendingApps = pendingApps;
        this.pendingIcons = pendingIcons;
    }

    public void scheduleNext() {
        // Posting with a token lets Handler.removeCallbacksAndMessages on that token drop the
        // pending run.
        launcher.getWorkerHandler().postAtTime(this, IconProvider.Companion.getLOCK(),
                                 SystemClock.uptimeMillis() + 1);
    }

    @Override
    public void run() {
        if (!pendingIcons.isEmpty()) {
            AppEntry app = pendingIcons.pop();
            ContentValues values = launcher.cacheIconValues(app, true);
            SQLiteDatabase db = launcher.getDbHelper().getWritableDatabase();
            // The row is matched by flattened component name and by this task's userId stored as
            // profileId.
            db.update("icons", values,
                    "componentName = ? AND profileId = ?",
                    new String[] {
                            app.getComponentName().flattenToString(),
                            Long.toString(userId)
                    });
            updatedPackages.add(app.getComponentName().getPackageName());
            // Each icon update reschedules even if it was the last one, so the next run moves on
            // to pendingApps.
            scheduleNext();
            return;
        }
        if (!pendingApps.isEmpty()) {
            AppEntry app = pendingApps.pop();
            // An app whose package has no entry in packageInfos is popped and skipped without an
            // insert.
            PackageInfo info = packageInfos.get(app.getComponentName().getPackageName());
            if (info != null) {
                // Locks the provider so this insert does not overlap other code that synchronizes
                // on the same instance.
                synchronized (launcher) {
                    launcher.insertIconValues(launcher.cacheIconValues(app, false),
                            app.getComponentName(), info, userId);
                }
            }
            if (!pendingApps.isEmpty()) {
                scheduleNext();
            }
        }
    }
}
