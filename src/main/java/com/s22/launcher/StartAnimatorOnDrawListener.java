/*
 * Starts an animator on the first draw of the view tree it listens to, and the done flag makes
 * later draws no-ops. An animator with zero duration is never started, and nothing is posted for
 * it.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

public final class StartAnimatorOnDrawListener implements ViewTreeObserver.OnDrawListener
{
    public final Animator animator;
    public final View view;
    public boolean done;

    public StartAnimatorOnDrawListener(final Animator animator, final View view) {
        this.animator = animator;
        this.view = view;
        this.done = false;
    }

    public final void onDraw() {
        if (!this.done) {
            this.done = true;
            if (this.animator.getDuration() != 0L) {
                this.animator.start();
                this.view.post(new BindCallbackTask(12, this, this));
            }
        }
    }
}
