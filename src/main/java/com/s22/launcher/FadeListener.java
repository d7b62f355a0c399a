package com.s22.launcher;

import android.animation.AnimatorListenerAdapter;

/**
 * Ends the picker controls' fade-out.
 */
public final class FadeListener extends AnimatorListenerAdapter {
    public final PendingLoad holder;

    public FadeListener(PendingLoad holder) {
        this.holder = holder;
    }
    // TODO(part A)
}
