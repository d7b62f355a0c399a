package com.s22.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardera.launcher.model.data.ItemInfo;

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

    /** The widget the frame sits round, and where the finger went down on an edge (screen pixels). */
    public View widget;
    /**
     * Raw screen coordinates, because the frame itself moves during a drag and its local
     * coordinates shift with it.
     */
    private int downX, downY;

    /** Adds an edge handle at the gravity side of the frame and returns it. */
    public android.widget.ImageView addHandle(int gravity) {
        android.widget.ImageView handle = new android.widget.ImageView(getContext());
        handle.setImageResource(com.s22launcher.galaxy.launcher.R.drawable.widget_resize_handle);
        // The gravity goes into the FrameLayout params, which places the handle on that side of
        // the frame.
        addView(handle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return handle;
    }

    /** Lays the frame over the drag layer round {@code widget}, ready to be dragged by an edge. */
    public void show(DragLayer dragLayer, View widget) {
        this.widget = widget;
        setBackgroundResource(com.s22launcher.galaxy.launcher.R.drawable.widget_resize_frame);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // customPosition lets the frame set its own place through these params instead of filling
        // the layer.
        lp.customPosition = true;
        dragLayer.addView(this, lp);
        // The frame first snaps round the widget without animating; prepareResize then takes that
        // size as the drag's start.
        animateToLayout(false);
        prepareResize();
    }

    /**
     * A touch on an edge drags it; elsewhere the frame goes and the touch falls through to what lies
     * under it. On release the widget keeps its new cells (saved) and the frame fits round it again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Edge checks use local coordinates; a miss removes the frame from its parent
                // before the touch is handed back.
                if (!checkTouchEdges((int) ev.getX(), (int) ev.getY())) {
                    ((ViewGroup) getParent()).removeView(this);
                    // Returning false lets the touch reach the views under the frame.
                    return false;
                }
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Passes the offset from the down point, not from the previous move.
                updateDrag((int) ev.getRawX() - downX, (int) ev.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is committed too, so the size reached so far is kept.
            case MotionEvent.ACTION_CANCEL:
                commitResize();
                // Only items laid out in a cell grid are saved; other views keep their new size
                // without being stored.
                if (widget.getTag() instanceof ItemInfo && widget.getLayoutParams() instanceof CellLayout.LayoutParams) {
                    ItemInfo info = (ItemInfo) widget.getTag();
                    CellLayout.LayoutParams clp = (CellLayout.LayoutParams) widget.getLayoutParams();
                    LauncherModel.saveItemPosition(getContext(), info, info.container, info.screenId, clp.cellX, clp.cellY, clp.cellHSpan, clp.cellVSpan);
                }
                // Starts the next drag from the size just committed.
                prepareResize();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this frame.
        return true;
    }
}
