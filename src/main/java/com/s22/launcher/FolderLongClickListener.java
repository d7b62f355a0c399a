/*
 * Forwards a long press to the launcher's long-click handling, passing the folder icon rather than
 * the pressed view, but only when the expand layout's launcher is a Launcher.
 */
package com.s22.launcher;

import android.view.View;

public final class FolderLongClickListener implements View.OnLongClickListener {
    public final FolderExpandLayout expandLayout;
    public final FolderIcon folderIcon;

    public FolderLongClickListener(FolderExpandLayout expandLayout, FolderIcon folderIcon) {
        this.expandLayout = expandLayout;
        this.folderIcon = folderIcon;
    }

    @Override
    public boolean onLongClick(View v) {
        Object launcherHost = expandLayout.launcher;
        if (launcherHost instanceof Launcher) {
            ((Launcher)launcherHost).onLongClick(this.folderIcon);
        }
        // Returns false, so the press is never reported as consumed, even when it was forwarded.
        return false;
    }
}
