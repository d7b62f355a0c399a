/*
 * Times long presses for one view. `schedulePendingCheck` posts a check after 75% of the platform
 * long-press timeout, and `cancelPendingCheck` removes it. `performLongPressCheck` fires the
 * listener, or the view's own long click, at most once until the next schedule or cancel.
 */
package com.gardera.launcher;

import android.view.View;
import android.view.ViewConfiguration;

public class CheckLongPressHelper {

    public final float timeoutFactor = 0.75f;
    public final View view;
    public final View.OnLongClickListener clickListener;
    public final float touchSlop;
    public Runnable pendingCheck;
    /**
     * Set once a long press is handled; blocks another firing until schedule or cancel clears it.
     */
    public boolean longPressTriggered;

    public CheckLongPressHelper(View v, View.OnLongClickListener l) {
        view = v;
        clickListener = l;
        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
    }

    public final void cancelPendingCheck() {
        longPressTriggered = false;
        if (pendingCheck != null) {
            view.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    public final void schedulePendingCheck() {
        longPressTriggered = false;
        if (pendingCheck == null) {
            // The runnable is created once and reused for later schedules.
            pendingCheck = this::performLongPressCheck;
        }
        // For example, a 500 ms timeout posts the check after 375 ms.
        view.postDelayed(pendingCheck,
                (long) (ViewConfiguration.getLongPressTimeout() * timeoutFactor));
    }

    public final void performLongPressCheck() {
        // Nothing happens while the view is detached or its window lacks focus, and `pendingCheck`
        // stays set.
        if (view.getParent() != null && view.hasWindowFocus()) {
            // With a click listener set, the long press is handled even while the view is pressed.
            if ((!view.isPressed() || clickListener != null)
                    && !longPressTriggered) {
                final boolean handled = clickListener != null
                        ? clickListener.onLongClick(view)
                        : view.performLongClick();
                if (handled) {
                    // Pressed state is cleared only when the long press is handled, so an
                    // unhandled one keeps normal click feedback.
                    view.setPressed(false);
                    longPressTriggered = true;
                }
                if (pendingCheck != null) {
                    view.removeCallbacks(pendingCheck);
                    pendingCheck = null;
                }
            }
        }
    }

}
