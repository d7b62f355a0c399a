package com.s22.launcher;

import android.view.View;

/**
 * Work posted to a view; kind 20 redraws an icon whose selection lock was lifted.
 */
public final class ViewRunnable implements Runnable {

    public final View view;
    public final int kind;

    public ViewRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing when run.
        if (kind == 20) {
            // Picks up the current state now that lockDrawableState no longer holds the selected
            // look.
            view.refreshDrawableState();
        }
    }
}
