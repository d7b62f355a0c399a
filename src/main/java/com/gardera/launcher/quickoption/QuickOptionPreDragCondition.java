/*
 * Gates dragging from a quick-option popup's anchor. A drag counts only once it passes a threshold
 * read from a dimension resource. The anchor's icon and view visibility are changed when the drag
 * starts and restored when it ends.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.BubbleTextView;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.popup.ArrowPopupAnchorView;

public class QuickOptionPreDragCondition implements DragOptions.PreDragCondition {

    public final LauncherLib launcher;
    public final ArrowPopupAnchorView anchorView;
    public final int dragThreshold;

    public QuickOptionPreDragCondition(LauncherLib launcher, ArrowPopupAnchorView anchorView) {
        this.launcher = launcher;
        this.anchorView = anchorView;
        // The threshold is read once, in pixels, and used by every check on this instance.
        dragThreshold = launcher.getResources().getDimensionPixelSize(
                R.dimen.deep_shortcuts_start_drag_threshold);
    }

    @Override
    public final boolean exceedsDragThreshold(double distanceDraggedSq) {
        boolean isDragViewAttached = anchorView instanceof LauncherAppWidgetHostView;
        // The value is already squared as passed in and is compared as it is with the stored pixel
        // threshold.
        return distanceDraggedSq > dragThreshold;
    }

    @Override
    public final void onDragStart(boolean animate) {
        anchorView.setIconVisible(true);
        // On an animated start only a BubbleTextView anchor is hidden; other anchor views keep
        // their current visibility.
        if (animate) {
            if (anchorView.getView() instanceof BubbleTextView) {
                anchorView.getView().setVisibility(View.INVISIBLE);
            }
        } else {
            anchorView.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDragEnd() {
        // Whatever onDragStart did, the end of a drag leaves both the icon and the view visible.
        anchorView.setIconVisible(true);
        anchorView.getView().setVisibility(View.VISIBLE);
    }
}
