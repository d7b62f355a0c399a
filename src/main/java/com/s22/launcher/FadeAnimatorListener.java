package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends an expand or collapse of a view: a collapsed (faded-out) view is hidden.
 */
public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final boolean expand;

    public FadeAnimatorListener(View view, boolean expand) {
        this.view = view;
        this.expand = expand;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An expand leaves visibility as it is. GONE also frees the space the view took in its
        // parent's layout.
        if (!expand) {
            view.setVisibility(View.GONE);
        }
    }
}
