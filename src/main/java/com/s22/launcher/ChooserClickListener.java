/*
 * Opens the app chooser from a DockGestureDialog's launcher on click with no extra data: mode 0
 * passes request value 3 and any other mode passes 4, so two chooser requests share one class.
 */
package com.s22.launcher;

import android.view.View;

import com.s22.launcher.gesture.AppChooserActivity;

public final class ChooserClickListener implements View.OnClickListener {
    public final DockGestureDialog dialogs;
    public final int mode;

    public ChooserClickListener(final DockGestureDialog dialogs, final int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            default:
                AppChooserActivity.launch(dialogs.launcher, null, 4);
                return;
            case 0:
                AppChooserActivity.launch(dialogs.launcher, null, 3);
                return;
        }
    }
}
