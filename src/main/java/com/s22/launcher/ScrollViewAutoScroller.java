/*
 * Scrolls a ScrollView vertically when a drag nears its edges, using the AndroidX
 * AutoScrollHelper; horizontal scrolling is never offered.
 */
package com.s22.launcher;

import android.widget.ScrollView;

import androidx.core.widget.AutoScrollHelper;

public final class ScrollViewAutoScroller extends AutoScrollHelper {
    public final ScrollView scrollView;

    @Override // androidx.core.widget.AutoScrollHelper
    public final boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    @Override // androidx.core.widget.AutoScrollHelper
    public final boolean canTargetScrollVertically(int direction) {
        return this.scrollView.canScrollVertically(direction);
    }

    @Override // androidx.core.widget.AutoScrollHelper
    public final void scrollTargetBy(int deltaX, int deltaY) {
        scrollView.scrollBy(deltaX, deltaY);
    }

    public ScrollViewAutoScroller(ScrollView scrollView) {
        super(scrollView);
        this.scrollView = scrollView;
        // With no delay and no ramps, scrolling starts at full speed, capped at 1500 px per second
        // on each axis. Exclusive mode lets the helper consume touches while it scrolls.
        setActivationDelay(0);
        setEdgeType(1);
        setExclusive(true);
        setMaximumVelocity(1500.0f, 1500.0f);
        setRampDownDuration(0);
        setRampUpDuration(0);
    }
}
