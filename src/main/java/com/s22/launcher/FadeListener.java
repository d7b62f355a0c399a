package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the picker controls' fade-out.
 */
public final class FadeListener extends AnimatorListenerAdapter {
    public final PendingLoad holder;
    /**
     * Never reset, so after any cancelled run this listener hides nothing.
     */
    private boolean cancelled;

    public FadeListener(PendingLoad holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    /** A finished fade-out hides the controls; a cancelled one (a new fade took over) does nothing. */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        ((WallpaperPickerActivity) holder.owner).controlsView.setVisibility(View.INVISIBLE);
        // Cleared only by a finished fade; a cancel leaves holder.animator to the fade that took
        // over.
        holder.animator = null;
    }
}
