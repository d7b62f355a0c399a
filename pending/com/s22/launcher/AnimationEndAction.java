/*
 * Runs launcher cleanup when an animation finishes, and the kind code given at construction picks
 * the behaviour. Kind 0 only reports the end of the transition for both views. Any other kind
 * first hides the first view, then reports the end for both views with the last flag set. It then
 * updates the workspace's current page scroll and resumes scrolling.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationEndAction extends AnimatorListenerAdapter {
    public final Launcher launcher;
    public final View otherView;
    public final View view;
    public final int kind;

    public AnimationEndAction(Launcher launcher, View view, View otherView, int i) {
        this.kind = i;
        this.launcher = launcher;
        this.view = view;
        this.otherView = otherView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        final View otherView = this.otherView;
        final Launcher launcher = this.launcher;
        final View view = this.view;
        switch (kind) {
            case 0:
                launcher.dispatchTransitionEnd(view, true, false);
                launcher.dispatchTransitionEnd(otherView, true, false);
                return;

            default:
                view.setVisibility(View.GONE);
                launcher.dispatchTransitionEnd(view, true, true);
                launcher.dispatchTransitionEnd(otherView, true, true);
                launcher.workspace.updateCurrentPageScroll();
                launcher.workspace.resumeScrolling();
        }
    }
}
