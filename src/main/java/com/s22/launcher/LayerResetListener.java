/*
 * Cleans up a view when its animation ends. Mode 0 drops the view's layer (0 is LAYER_TYPE_NONE).
 * Any other mode makes the view INVISIBLE, which unlike GONE keeps its space in layout.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LayerResetListener extends AnimatorListenerAdapter {
    public final int mode;
    public final View view;

    public LayerResetListener(View view, int mode) {
        super();
        this.mode = mode;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                this.view.setLayerType(0, null);
                return;
            default:
                super.onAnimationEnd(animator);
                this.view.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
