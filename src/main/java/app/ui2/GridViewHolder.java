/*
 * TimerTask whose job is chosen by mode. Mode 0 checks a DraggableGridView's edge-scroll flag;
 * when the flag is set, it clears it and posts a DelayedTaskRunnable wrapping this task to the
 * view's handler. Other modes refresh a memory-cleaner widget: they compute used memory, show the
 * used and free sizes and a percent bar, save the figures to cleanup_widget_pref, and push the
 * views to AppWidgetManager.
 */
package app.ui2;

import com.s22.cleanupwidget.UpdateWidgetService;
import com.s22.switchwidget.util.DraggableGridView;
import com.s22launcher.galaxy.launcher.R;

import app.guide.DelayedTaskRunnable;
import app.launcher.util.LauncherUtils;
import app.launcher.util.LauncherUtils2;
import prefs.PrefsHelper;

import java.util.TimerTask;

public final class GridViewHolder extends TimerTask {
    public final int mode;
    public final Object target;

    public GridViewHolder(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DraggableGridView draggableGridView = (DraggableGridView) this.target;
                if (draggableGridView.isEdgeScrolling) {
                    // The flag is cleared first, so a later tick posts again only after the view
                    // sets the flag anew.
                    draggableGridView.isEdgeScrolling = false;
                    draggableGridView.handler.post(new DelayedTaskRunnable(this, 1));
                    return;
                }
                return;
            default:
                UpdateWidgetService service = (UpdateWidgetService) this.target;
                long totalMemory = LauncherUtils.getTotalMemory();
                long usedMemory = totalMemory - LauncherUtils.getAvailableMemory(service.getApplicationContext());
                service.remoteViews.setTextViewText(R.id.used_mem, service.getString(R.string.cleaner_widget_memory_used, LauncherUtils2.formatFileSize(usedMemory)));
                // Free memory is queried again here instead of reusing the value from the
                // used-memory calculation.
                service.remoteViews.setTextViewText(R.id.last_mem, service.getString(R.string.cleaner_widget_memory_free, LauncherUtils2.formatFileSize(LauncherUtils.getAvailableMemory(service.getApplicationContext()))));
                // This is the fraction of memory in use. For example, 3 GB used of 4 GB gives
                // 0.75, which shows as 75 on the 0 to 100 bar.
                float progress = (float) usedMemory / totalMemory;
                PrefsHelper prefsHelper = PrefsHelper.getInstance(service.getApplicationContext());
                // Both values go into the same named editor and are written together by the commit
                // that follows.
                PrefsHelper.putLong(prefsHelper.getEditor("cleanup_widget_pref"), "RemainMemorySize", usedMemory);
                prefsHelper.getEditor("cleanup_widget_pref").putFloat("progress", progress);
                prefsHelper.commit("cleanup_widget_pref");
                service.remoteViews.setOnClickPendingIntent(R.id.fastclean, service.pendingIntent);
                service.remoteViews.setProgressBar(R.id.memory_progress, 100, Math.round(progress * 100.0f), false);
                try {
                    service.appWidgetManager.updateAppWidget(service.componentName, service.remoteViews);
                } catch (Exception e) {
                    // Update failures are ignored
                }
                return;
        }
    }
}
