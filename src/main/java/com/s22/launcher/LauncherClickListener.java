/*
 * Routes clicks on launcher views by an action id fixed at construction. Ids 0 to 3 post a
 * DispatchRunnable to the window's decor view handler after Launcher.sClickDelay. Id 4 shows the
 * workspace and id 5 shows all apps. Any other id launches the item that the clicked view is
 * tagged with.
 */
package com.s22.launcher;

import android.content.Intent;
import android.view.View;

import com.gardera.launcher.model.data.WorkspaceItemInfo;
import com.gardera.launcher.util.PackageManagerHelper;

public final class LauncherClickListener implements View.OnClickListener {
    public final int action;
    public final Launcher launcher;

    /**
     * The actionId picks the branch in onClick. Ids 0 to 5 have their own cases, and any other
     * value falls through to launching the tagged item.
     */
    public LauncherClickListener(Launcher launcher, int actionId) {
        this.action = actionId;
        this.launcher = launcher;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Actions 0, 1, 2 and 3 map to dispatch codes 11, 12, 13 and 14. The runnable
                // carries this listener and the code and runs on the decor view's handler after
                // Launcher.sClickDelay milliseconds.
                DispatchRunnable dispatch = new DispatchRunnable(this, 11);
                this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(dispatch);
                this.launcher.getWindow().getDecorView().getHandler().postDelayed(dispatch, Launcher.sClickDelay);
                return;
            }
            case 1: {
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 12);
                this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(dispatchRunnable);
                this.launcher.getWindow().getDecorView().getHandler().postDelayed(dispatchRunnable, Launcher.sClickDelay);
                return;
            }
            case 2: {
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 13);
                this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(dispatchRunnable);
                this.launcher.getWindow().getDecorView().getHandler().postDelayed(dispatchRunnable, Launcher.sClickDelay);
                return;
            }
            case 3: {
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 14);
                this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(dispatchRunnable);
                this.launcher.getWindow().getDecorView().getHandler().postDelayed(dispatchRunnable, Launcher.sClickDelay);
                return;
            }
            case 5: {
                this.launcher.showAllApps();
                return;
            }
            case 4: {
                this.launcher.showWorkspace(true, true);
                return;
            }
            default: {
                // Only a view tagged with a WorkspaceItemInfo launches anything. Any other tag, or
                // no tag, makes the click do nothing.
                Object viewTag = view.getTag();
                if (viewTag instanceof WorkspaceItemInfo) {
                    WorkspaceItemInfo workspaceItemInfo = (WorkspaceItemInfo)viewTag;
                    Intent maybeLaunchIntent;
                    // With flag 0x400 set, launch through the package's launch intent
                    if (workspaceItemInfo != null && (workspaceItemInfo.flags & 1024) != 0) {
                        PackageManagerHelper packageManagerHelper = new PackageManagerHelper(this.launcher);
                        // The package comes from the item's target component, so the stored intent
                        // is ignored on this route.
                        maybeLaunchIntent = packageManagerHelper.getAppLaunchIntent(workspaceItemInfo.getTargetComponent().getPackageName());
                    } else {
                        maybeLaunchIntent = workspaceItemInfo.getIntent();
                    }
                    // A null intent from either route ends the click without starting anything.
                    if (maybeLaunchIntent == null) {
                        return;
                    }
                    // The view and item are passed along with the intent, not only the intent.
                    this.launcher.startActivitySafely(view, maybeLaunchIntent, workspaceItemInfo);
                }
                return;
            }
        }
    }
}
