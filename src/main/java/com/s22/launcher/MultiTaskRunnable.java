/*
 * Runnable whose kind selects one of three deferred jobs, with target and data cast to the types
 * that job needs. Kind 0 snaps a launcher's workspace to a page and schedules a follow-up. Kind 1
 * records a page on a resolved launcher, and any other kind puts a shortcut's icon on a label of
 * an icon-loading screen.
 */
package com.s22.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.iconshape.ui.IconLoadTask;
import app.model.apps.ShortcutInfo2;

public final class MultiTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object data;
    public final int position;

    public MultiTaskRunnable(Runnable task, Object o, int position, int type) {
        this.kind = type;
        this.target = task;
        this.data = o;
        this.position = position;
    }

    /**
     * Kind 0 constructor: the screen id is the page to snap to, and the runnable is posted after
     * the snap.
     */
    public MultiTaskRunnable(Launcher launcher, int screenId, DelayedSelectRunnable runnable) {
        this.kind = 0;
        this.target = launcher;
        this.position = screenId;
        this.data = runnable;
    }

    @Override
    public final void run() {
        int position = this.position;
        Object target=this.target;
        Object data = this.data;
        switch (this.kind) {
            case 0:
                Launcher launcher = (Launcher) target;
                if (launcher.workspace != null) {
                    launcher.workspace.snapToPage(position);
                    BitmapDrawable drawable = Launcher.cachedDrawable;
                    // The follow-up runs 500 ms after the snap is requested; when there is no
                    // workspace, nothing is scheduled.
                    launcher.workspace.postDelayed((DelayedSelectRunnable) data, 500);
                    return;
                }
                return;
            case 1:
                LoaderTask itemResolver = (LoaderTask) target;
                MarkerInterface obj = itemResolver.resolveTarget((MarkerInterface) data);
                // When the resolved target is null, the page is dropped without notice.
                if (obj != null) {
                    Launcher launcher3 = (Launcher) obj;
                    launcher3.pendingPages.add(position);
                    return;
                }
                return;
            default:
                ShortcutInfo2 cacheWidgetEntry = (ShortcutInfo2) data;
                Drawable widgetIcon = new BitmapDrawable(cacheWidgetEntry.icon);
                IconLoadTask iconLoadTask = (IconLoadTask) target;
                int iconSize = iconLoadTask.activity.iconSize;
                // The icon is made square at the activity's icon size and placed above the label
                // text.
                widgetIcon.setBounds(0, 0, iconSize, iconSize);
                iconLoadTask.activity.labels.get(position).setCompoundDrawables(null, widgetIcon, null, null);
                return;
        }
    }
}
