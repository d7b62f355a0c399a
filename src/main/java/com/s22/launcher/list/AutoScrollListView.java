/*
 * ListView that, on its next layout pass, scrolls a requested row into view when that row is not
 * already well inside the visible range.
 */
package com.s22.launcher.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoScrollListView extends ListView {
    public int pendingScrollPosition = -1;

    public AutoScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoScrollListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public final void layoutChildren() {
        super.layoutChildren();
        // -1 means no request is pending; the value is reset before use, so each request is
        // handled once.
        if (this.pendingScrollPosition != -1) {
            int i = this.pendingScrollPosition;
            this.pendingScrollPosition = -1;
            // Scrolls only when the row is at or above the first visible position or below the
            // last one. The row is then placed a third of the way down, for example 297 px from
            // the top of a 900 px list, and the children are laid out again.
            if (i < getFirstVisiblePosition() + 1 || i > getLastVisiblePosition()) {
                setSelectionFromTop(i, (int) (((float) getHeight()) * 0.33f));
                super.layoutChildren();
            }
        }
    }
}
