/*
 * Runs the clean-up sequence for each clear broadcast. It stops UpdateWidgetService, then a worker
 * thread animates the widget's memory bar down from the stored fraction to zero and back up to the
 * current used-memory share. A task posted to the main thread then restarts the service, writes
 * the used and free texts, shows a toast with the amount released and pushes the views to the
 * widget.
 */
package com.s22.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.s22.launcher.DelayedTask;
import com.s22launcher.galaxy.launcher.R;

import app.launcher.util.LauncherUtils;
import app.launcher.util.LauncherUtils2;

public class ProcessClearReceiver extends BroadcastReceiver
{
    /**
     * These three fields are set on every broadcast and read later by both threads, so two
     * overlapping broadcasts share whichever values were set last.
     */
    public AppWidgetManager appWidgetManager;
    public ComponentName componentName;
    public RemoteViews remoteViews;
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        context.stopService(new Intent(context, UpdateWidgetService.class));
        new Thread(new DelayedTask(7)).start();
        this.componentName = new ComponentName(context, CleanupWidget.class);
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.cleaner_widget_base);
 
        // The frames sleep, so they run on their own thread rather than the main thread the
        // receiver is called on; the rest goes back to the main thread once they are drawn.
        new Thread(() -> {
            // The stored value is a 0–1 fraction scaled to a percent, e.g. 0.62 gives 62 and a
            // count down from 62 to 0. With no stored value the loop draws one empty frame.
            final int progress = Math.round(context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE).getFloat("progress", 0.0f) * 100.0f);
            // Each frame sleeps 20 ms on that thread, so 62 steps take about 1.2 s in total.
            for (int i = progress; i >= 0; --i) {
                remoteViews.setProgressBar(R.id.memory_progress, 100, i, false);
                appWidgetManager.updateAppWidget(componentName, remoteViews);
                try {
                    Thread.sleep(20L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        
            final long totalMemory = LauncherUtils.getTotalMemory();
            // The used share is (total − available) / total in float, e.g. 8 GiB total and 2 GiB
            // available give 0.75, so the bar climbs from 0 to 75.
            final float n = (float)(totalMemory - LauncherUtils.getAvailableMemory(context)) / totalMemory;
            for (int j = 0; j <= Math.round(100.0f * n); ++j) {
                remoteViews.setProgressBar(R.id.memory_progress, 100, j, false);
                appWidgetManager.updateAppWidget(componentName, remoteViews);
                try {
                    Thread.sleep(20L);
                }
                catch (InterruptedException ex2) {
                    ex2.printStackTrace();
                }
            }
            // Toast.makeText needs a Looper thread, so the final step runs on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                final Intent intent2 = new Intent(context, UpdateWidgetService.class);
                intent2.setPackage("com.s22launcher.galaxy.launcher");
                context.startService(intent2);
                remoteViews.setTextViewText(R.id.used_mem, context.getString(R.string.cleaner_widget_memory_used, LauncherUtils2.formatFileSize(LauncherUtils.getTotalMemory() - LauncherUtils.getAvailableMemory(context))));
                remoteViews.setTextViewText(R.id.last_mem, context.getString(R.string.cleaner_widget_memory_free, LauncherUtils2.formatFileSize(LauncherUtils.getAvailableMemory(context))));
                final SharedPreferences sharedPreferences = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
                // Subtraction binds tighter than the shift, so this is used bytes as whole MiB.
                final float usedMemory = LauncherUtils.getTotalMemory() - LauncherUtils.getAvailableMemory(context) >> 20;
                // The released amount in MiB is the stored RemainMemorySize in MiB minus the MiB
                // used now, e.g. 5120 − 4096 = 1024. A missing key reads as 0, which goes negative
                // and gives the nothing-to-release toast.
                final int i = (int)((sharedPreferences.getLong("RemainMemorySize", 0L) >> 20) - usedMemory);
                if (i <= 0) {
                    Toast.makeText(context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context, context.getString(R.string.cleaner_widget_toast_have_release, new Object[] { i }), Toast.LENGTH_SHORT).show();
                }
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            });
        }).start();
    }
}
