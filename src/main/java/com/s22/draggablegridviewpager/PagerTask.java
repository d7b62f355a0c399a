/*
 * A runnable run on behalf of the pager. Type 0 resets the scroll state to 0. Any other type turns
 * a pending long press into a drag, but only if longPressPending is still set when it runs.
 */
package com.s22.draggablegridviewpager;

import android.view.ViewParent;

public final class PagerTask implements Runnable {

    public final int type;

    public final DraggableGridViewPager pager;

    public PagerTask(DraggableGridViewPager pager,int type) {
        this.type = type;
        this.pager = pager;
    }


    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                pager.setScrollState(0);
                return;
            default:
                if (pager.longPressPending) {
                    pager.performHapticFeedback(0);
                    // The touched item becomes the dragged one, and touchedIndex is cleared to -1
                    // once the drag animation has started.
                    pager.draggedIndex = pager.touchedIndex;
                    final ViewParent parent = pager.getParent();
                    if (parent != null) {
                        // Stops ancestors from intercepting touch events, so the parent does not
                        // take over the drag's moves.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // -1 means no drop target has been chosen yet for this drag.
                    pager.lastTargetIndex = -1;
                    pager.animateDragged();
                    pager.touchedIndex = -1;
                    // Cleared last, so this task cannot start the same drag twice.
                    pager.longPressPending = false;
                }
                return;
        }
    }
}
