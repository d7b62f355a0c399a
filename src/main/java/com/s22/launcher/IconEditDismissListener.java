package com.s22.launcher;

import android.content.DialogInterface;

/**
 * When the icon edit dialog closes, however it is closed, the custom name and the keep-title
 * choice made in it are dropped, so the next dialog starts from the item again.
 */
public final class IconEditDismissListener implements DialogInterface.OnDismissListener {
    public final IconEditDialog dialog;

    public IconEditDismissListener(IconEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This runs on every dismiss, including after an option was chosen. Anything that uses
        // these values must read them before this listener runs.
        dialog.customIconName = null;
        dialog.keepTitleChecked = false;
    }
}
