/*
 * Turns a click on a row of a deep-shortcut container into an item launch. The click goes to the
 * launcher's item click listener, and then the container's popup is closed.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.gardera.launcher.shortcuts.DeepShortcutView;

public final class DeepShortcutClickListener implements View.OnClickListener {

    public final DeepShortcutContainer container;

    public DeepShortcutClickListener(DeepShortcutContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        DeepShortcutContainer deepShortcutContainer = container;
        // Throws a NullPointerException at once if the listener was built without a container.
        deepShortcutContainer.getClass();
        // A shortcut row forwards the click to its inner text view.
        deepShortcutContainer.launcher.getItemOnClickListener().onClick((view instanceof
                DeepShortcutView) ? ((DeepShortcutView) view).bubbleText : view);
        deepShortcutContainer.popup.close(true);
    }
}
