/*
 * One long-click listener class that serves three targets, chosen by type code. 0 forwards a
 * folder-layout long press to the launcher with the folder icon as the view. 1 shows a
 * confirmation dialog for removing the desktop search bar. Any other code toggles selection in the
 * wallpaper picker and enters or refreshes its action mode. Each branch casts the target, so its
 * class must match the type.
 */
package com.s22.launcher;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ironsource.sdk.mediation.R;

public final class ViewLongClickListener implements View.OnLongClickListener {

    public final int type;
    public final Object target;
    public ViewLongClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0:
                FolderExpandLayout layout = ((FolderAppsAdapter) target).layout;
                Object host = layout.launcher;
                // Only a Launcher host handles the press, and the method returns false either way,
                // so the system does not treat the long press as consumed.
                if (host instanceof Launcher) {
                    ((Launcher) host).onLongClick(layout.folderIcon);
                }
                return false;
            case 1:
                Launcher launcher = (Launcher) target;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcher,
                        com.s22launcher.galaxy.launcher.R.style.LibTheme_MD_Dialog);
                builder.setTitle(com.s22launcher.galaxy.launcher.R.string.search_bar_close_notice_title)
                        .setMessage(com.s22launcher.galaxy.launcher.R.string.search_bar_close_notice_message)
                        .setCancelable(true)
                        .setPositiveButton(com.s22launcher.galaxy.launcher.R.string.search_bar_close_notice_remove,
                                new DesktopSearchRemoveListener(this, 0))
                        .setNegativeButton(R.string.cancel, new DesktopSearchRemoveListener(this, 1))
                        .show();
                return false;
            default:
                WallpaperPickerActivity activity = (WallpaperPickerActivity) target;
                ((CheckableFrameLayout) view).toggle();
                // An existing action mode is only refreshed. Starting a new one clears the
                // selected state on every wallpaper tile, which is separate from the checked state
                // the toggle above set. True is returned to consume the press.
                if (activity.actionMode != null) {
                    activity.actionMode.invalidate();
                } else {
                    activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                    int count = activity.wallpapersView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        activity.wallpapersView.getChildAt(i).setSelected(false);
                    }
                }
                return true;
        }
    }
}
