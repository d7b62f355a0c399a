/*
 * Hides a cling when its animation ends and then runs the end action. Both mode values take the
 * same steps. endAction must be non-null, and it runs only once the cling is already GONE.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ClingAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Runnable endAction;
    public final Cling cling;

    public ClingAnimationListener(Cling cling, Runnable endAction, int mode) {
        super();
        this.mode = mode;
        this.cling = cling;
        this.endAction = endAction;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                cling.setVisibility(View.GONE);
                endAction.run();
                return;
            default:
                cling.setVisibility(View.GONE);
                endAction.run();
                return;
        }
    }

}
