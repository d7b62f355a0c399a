/*
 * Posts one reusable runnable on a frame layout with a 300 ms delay, and can withdraw it.
 * schedule() creates the runnable on first use and clears the performed flag before posting.
 * cancel() clears the flag, removes the pending post and drops the runnable, so the next
 * schedule() builds a new one.
 */
package com.s22.launcher;

import android.widget.FrameLayout;

public final class DelayedHideController {

    public boolean performed;
    public DispatchRunnable pendingRunnable;
    public final FrameLayout view;

    public DelayedHideController(FrameLayout frameLayout) {
        this.view = frameLayout;
    }

    public final void cancel() {
        this.performed = false;
        DispatchRunnable dispatchRunnable = this.pendingRunnable;
        if (dispatchRunnable != null) {
            this.view.removeCallbacks(dispatchRunnable);
            this.pendingRunnable = null;
        }
    }

    public final void schedule() {
        if (this.pendingRunnable == null) {
            this.pendingRunnable = new DispatchRunnable(this, 1);
        }
        this.performed = false;
        DispatchRunnable dispatchRunnable = this.pendingRunnable;
        FrameLayout frameLayout = this.view;
        AppContextHolder.getInstance(frameLayout.getContext());
        // Run after a 300 ms delay
        frameLayout.postDelayed(dispatchRunnable, 300);
    }
}
