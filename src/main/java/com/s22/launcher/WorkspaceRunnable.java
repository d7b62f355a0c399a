/*
 * Runs one of several posted workspace tasks, chosen by mode. Modes 0 and 1 rebuild an open icon
 * edit dialog or dock gesture dialog by dismissing it and showing it again. Mode 2 runs the
 * workspace's pending update, and mode 3 moves deferred main-thread runnables to the model's task
 * queue. Modes 4 to 6 show the workspace, refresh the time tick view and update the launcher
 * controller, and any other mode clears the launcher's workspace-loading flag.
 */
package com.s22.launcher;

import java.util.ArrayList;

public final class WorkspaceRunnable implements Runnable {
    public final Workspace workspace;
    public final int mode;

    public WorkspaceRunnable(final Workspace workspace, final int mode) {
        this.mode = mode;
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                this.workspace.mLauncher.isWorkspaceLoading = false;
                break;
            case 0:
                final IconEditDialog iconEditDialog = this.workspace.mLauncher.mIconEditDialog;
                // Only a dialog that is showing is rebuilt, using the same item info and a null
                // second argument.
                if (iconEditDialog != null && iconEditDialog.dialog != null && iconEditDialog.dialog.isShowing()) {
                    iconEditDialog.dialog.dismiss();
                    iconEditDialog.showEditDialog(iconEditDialog.itemInfo, null);
                    break;
                }
                break;
            case 1:
                final DockGestureDialog gestureDialog = this.workspace.mLauncher.mDockGestureDialog;
                // keepSelection is set even when no dialog is showing; the old dialog reference is
                // cleared before showDialog is called.
                gestureDialog.keepSelection = true;
                if (gestureDialog.dialog != null && gestureDialog.dialog.isShowing()) {
                    gestureDialog.dialog.dismiss();
                    gestureDialog.dialog = null;
                    gestureDialog.showDialog();
                    break;
                }
                break;
            case 2:
                Workspace.runPendingUpdate(this.workspace);
                break;
            case 3:
                final LauncherModel model = AppContextHolder.getInstance(this.workspace.getContext()).model;
                final ArrayList list = LauncherModel.sMainThreadItems;
                // Hand all deferred runnables to the model's handler, then forget them
                if (!list.isEmpty()) {
                    // Each runnable is posted with 1 as the second argument, in list order, and
                    // the shared list is cleared afterwards so a later run does not post the same
                    // runnables again.
                    final int size = list.size();
                    int i = 0;
                    while (i < size) {
                        final Runnable runnable = (Runnable) list.get(i);
                        i++;
                        model.mTaskQueue.postTask(runnable, 1);
                    }
                    list.clear();
                }
                break;
            case 4:
                this.workspace.mLauncher.showWorkspace(true, false);
                break;
            case 5:
                this.workspace.updateTimeTickView();
                break;
            case 6:
                this.workspace.mLauncher.mController.update();
                break;
        }
    }
}
