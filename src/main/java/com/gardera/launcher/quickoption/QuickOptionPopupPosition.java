/*
 * Places a quick-option popup vertically against its anchor rectangle and writes the result into
 * the popup's top margin. Callers set the public fields first and then call updatePosition.
 */
package com.gardera.launcher.quickoption;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.gardera.launcher.LauncherLib;

public class QuickOptionPopupPosition {
    public LauncherLib launcher;
    public QuickOptionPopup popup;
    public int position;
    public Rect anchorRect;
    public QuickOptionLayoutInfo layoutInfo;
    public int verticalOffset;
    public int extraOffset;
    public int gap;
    public int popupWidth;

    public final void updatePosition() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popup.getLayoutParams();
        int top;
        if (position == 0) { // Flow on top of anchor.
            top = anchorRect.top - gap - verticalOffset;
        } else if (position == 1) { // Flow below anchor.
            top = anchorRect.bottom + gap;
        } else {
            // Any other position centres a block of verticalOffset height on the anchor. With top
            // 500, bottom 600 and offset 200, top becomes (1100 - 200) / 2 = 450.
            top = (anchorRect.top + anchorRect.bottom - verticalOffset) / 2;
        }
        int dragLayerHeight = launcher.getDragLayer().getHeight();
        // This is the space left below the popup block inside the drag layer.
        int bottomMargin = dragLayerHeight - (top + verticalOffset);
        Rect bounds = launcher.getInsets();
        // The top limit is checked first. When the popup breaks both limits, only the top minimum
        // is applied.
        if (top < layoutInfo.topMinMargin) {
            top = layoutInfo.topMinMargin;
        } else if (bottomMargin < layoutInfo.bottomMinMargin + bounds.bottom) {
            top = dragLayerHeight - verticalOffset - layoutInfo.bottomMinMargin - bounds.bottom;
        }

        lp.topMargin = top;
    }

    public QuickOptionPopupPosition() {}
}
