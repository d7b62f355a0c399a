package com.s22.launcher;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import compat.WidgetProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

/**
 * Works through two stacks one item per run, re-posting itself between items so the handler thread
 * is never held for the whole batch.
 */
public final class IconUpdateTask implements Runnable {
    public final HashMap<String, PackageInfo> packageInfos;
    public final Stack<WidgetProvider> pendingApps;
    public final Stack<WidgetProvider> pendingIcons;
    public final long userId;
    public final FolderPageState launcher;

    public final HashSet<String> updatedPackages = new HashSet<String>();

    public IconUpdateTask(FolderPageState launcher, long userId,
                   HashMap<String, PackageInfo> packageInfos,
                   Stack<WidgetProvider> pendingApps,
                   Stack<WidgetProvider> pendingIcons) {
        this.launcher = launcher;
        this.userId = userId;
        this.packageInfos = packageInfos;
        this.pendingApps = pendingApps;
        this.pendingIcons = pendingIcons;
    }

    /**
     * Posting with the shared token lets every pending run be removed together by token; the 1 ms
     * delay yields to other queued messages.
     */
    public void scheduleNext() {
        launcher.handler.postAtTime(this, FolderPageState.TOKEN,
                                 SystemClock.uptimeMillis() + 1);
    }

    @Override
    public void run() {
        // Stored icon rows are refreshed first; each pop does one database update and reschedules,
        // so the app stack waits until the icon stack is empty.
        if (!pendingIcons.isEmpty()) {
            WidgetProvider app = pendingIcons.pop();
            ContentValues values = launcher.toContentValues(app, true);
            SQLiteDatabase db = launcher.dbHelper.getWritableDatabase();
            db.update("icons", values,
                    "componentName = ? AND profileId = ?",
                    new String[] {
                            app.getComponent().flattenToString(),
                            Long.toString(userId)
                    });
            // Records the package so callers can tell which packages had their stored icon
            // rewritten.
            updatedPackages.add(app.getComponent().getPackageName());
            scheduleNext();
            return;
        }
        if (!pendingApps.isEmpty()) {
            WidgetProvider app = pendingApps.pop();
            PackageInfo info = packageInfos.get(app.getComponent().getPackageName());
            // Apps without package info are popped and dropped without an update.
            if (info != null) {
                synchronized (launcher) {
                    launcher.updateIcon(launcher.toContentValues(app, false),
                            app.getComponent(), info, userId);
                }
            }
            // Unlike the icon branch, this stops rescheduling once the last app is handled, which
            // ends the chain.
            if (!pendingApps.isEmpty()) {
                scheduleNext();
            }
        }
    }
}
