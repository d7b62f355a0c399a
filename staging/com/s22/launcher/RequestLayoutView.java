package com.s22.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame laid over the drag layer (the widget resize frame) that positions itself through its
 * drag-layer layout params and asks for a new layout as it changes.
 */
public abstract class RequestLayoutView extends FrameLayout {

    public RequestLayoutView(Context context) {
        super(context);
    }

    /** Whether a touch at (x, y) grabs one of the frame's edges, which it then remembers. */
    public abstract boolean checkTouchEdges(int x, int y);

    /** Ends a resize drag: applies the size the frame was dragged to. */
    public abstract void commitResize();

    /** Starts a resize drag from the frame's current size. */
    public abstract void prepareResize();

    public abstract void animateToLayout(boolean smooth);

    public abstract void clampDragDelta(int dx, int dy);

    /** Follows the finger during a resize drag. */
    public abstract void updateDrag(int x, int y);
}
