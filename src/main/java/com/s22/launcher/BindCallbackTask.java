package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;

/**
 * Runnable whose work depends on kind. 5, 7 and 12 unhook a one-shot animation/draw listener a
 * frame after it acted. 14 binds a workspace snapshot (items, widgets) to the
 * model's callbacks: the desktop gets a page for each screen its items are on. 18 ends the
 * wallpaper picker once its crop task is done, keeping the image size (second, a Point; none
 * for the default size).
 */
public final class BindCallbackTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Both constructors build the same task and differ only in whether kind comes first or last.
     */
    public BindCallbackTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public BindCallbackTask(int kind, Object first, Object second) {
        this(first, second, kind);
    }

    @Override
    public void run() {
        // Kinds 5, 7, 12 and 18 are exclusive. 14 is checked separately but cannot match any of
        // them.
        if (kind == 5) {
            // The first frames are in step: the frame-sync listener stops following the animation.
            ((ValueAnimator) second).removeUpdateListener((ValueAnimator.AnimatorUpdateListener) first);
        } else if (kind == 7) {
            View launcherView = ((LaunchOnceDrawListener) first).launcher.launcherView;
            // Nothing is removed while the launcher has no view.
            if (launcherView != null) {
                launcherView.getViewTreeObserver().removeOnDrawListener((ViewTreeObserver.OnDrawListener) second);
            }
        } else if (kind == 12) {
            ((StartAnimatorOnDrawListener) first).view.getViewTreeObserver()
                    .removeOnDrawListener((ViewTreeObserver.OnDrawListener) second);
        } else if (kind == 18) {
            // Without a Point, 0 by 0 is passed on.
            Point size = (Point) second;
            ((WallpaperPickerActivity) first).finishWithResult(size == null ? 0 : size.x, size == null ? 0 : size.y);
        }
        if (kind == 14) {
            LauncherModel model = AppContextHolder.sInstance.model;
            MarkerInterface callbacks = model.mCallbacks == null ? null : model.mCallbacks.get();
            // Nothing is bound when the callbacks are gone, are not a Launcher, or have no
            // workspace yet.
            if (!(callbacks instanceof Launcher) || ((Launcher) callbacks).workspace == null) {
                return;
            }
            Workspace workspace = ((Launcher) callbacks).workspace;
            // first is copied, so addAll leaves the caller's list unchanged.
            ArrayList<Object> items = new ArrayList<>((ArrayList<?>) first);
            items.addAll((ArrayList<?>) second);
            for (Object o : items) {
                ItemInfo item = (ItemInfo) o;
                // -100 is the desktop container, the same value CellLayout tags on non-hotseat
                // cells. Items in other containers get no screen. Checking mScreenOrder first
                // avoids inserting a screen that is already listed.
                if (item.container == -100L && !workspace.mScreenOrder.contains(item.screenId)) {
                    workspace.insertNewWorkspaceScreen(item.screenId);
                }
            }
        }
    }
}
