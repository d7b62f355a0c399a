/*
 * Moves a folder icon to a cell on its own workspace screen in two steps, with the constructor's
 * parameter order choosing the step. A task built with the workspace before the layout first snaps
 * the workspace to the folder's screen and hands that call a second task built with the layout
 * first. The second task takes the icon out of its old cell layout, re-adds it to the workspace at
 * the stored cell, refreshes it and saves its item record.
 */
package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

public final class FolderIconMoveTask implements Runnable {
    public final int mode;
    public final FolderIcon folder;
    public final CellLayout layout;
    public final Workspace workspace;
    public final FolderInfo2 info;
    public final int[] cellXY;

    /**
     * Parameter order is the only thing that tells the two constructors apart, so swapping the
     * workspace and layout arguments picks the other step.
     */
    public FolderIconMoveTask (FolderIcon folder, Workspace workspace,
                               FolderInfo2 info, CellLayout layout, int[] cellXY) {
        this.mode = 0;
        this.folder = folder;
        this.workspace = workspace;
        this.info = info;
        this.layout = layout;
        this.cellXY = cellXY;
    }

    public FolderIconMoveTask (FolderIcon folder, CellLayout layout,
                               Workspace workspace, FolderInfo2 info, int[] cellXY) {
        this.mode = 1;
        this.folder = folder;
        this.layout = layout;
        this.workspace = workspace;
        this.info = info;
        this.cellXY = cellXY;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The follow-up task reuses the same folder, layout, info and cell, so the move
                // works on the state captured here.
                this.workspace.snapToScreenId(this.info.screenId, new FolderIconMoveTask(this.folder, this.layout,
                        this.workspace, this.info, this.cellXY));
                break;
            default:
                final FolderIcon folderIcon = this.folder;
                final ItemInfo info = this.info;
                // The icon is removed before it is added again, so the view does not end up with
                // two parents.
                this.layout.removeViewInLayout(folderIcon);
                this.workspace.addInScreen(folderIcon, -100L, info.screenId,
                        this.cellXY[0], this.cellXY[1], info.spanX, info.spanY);
                folderIcon.resetPosition();
                folderIcon.requestLayout();
                folderIcon.invalidatePreview();
                // The item info is saved after the view has been placed, so the stored record
                // matches the screen.
                LauncherModel.updateItemInDatabase(folderIcon.getContext(), info);
                break;
        }
    }
}
