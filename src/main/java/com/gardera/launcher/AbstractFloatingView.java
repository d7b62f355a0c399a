package com.gardera.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A view that floats over the home screen in the drag layer (popups, option menus) and can be
 * closed from anywhere by its type.
 */
public abstract class AbstractFloatingView extends LinearLayout {

    /** Type of the quick option popup. */
    public static final int TYPE_ACTION_POPUP = 1 << 1;
    /**
     * All bits are set (the int -1), so closeAllOpenViews passes one value holding every type bit.
     */
    public static final int TYPE_ALL = 0xffffffff;

    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This does not check isOpen; each subclass's handleClose deals with a view that is already
     * closed.
     */
    public final void close(boolean animate) {
        handleClose(animate);
    }

    protected abstract void handleClose(boolean animate);

    protected abstract boolean isOfType(int type);

    public final boolean isOpen() {
        return mIsOpen;
    }

    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /** The first open floating view of one of the given types in the launcher's drag layer. */
    public static AbstractFloatingView getOpenView(LauncherLib launcher, int type) {
        // With no drag layer yet, nothing can be open, so the result is null.
        ViewGroup dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return null;
        }
        // Walks from the last child, the topmost in drawing order, so the view on top is found
        // first.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView) {
                AbstractFloatingView view = (AbstractFloatingView) child;
                if (view.isOfType(type) && view.isOpen()) {
                    return view;
                }
            }
        }
        return null;
    }

    public static void closeOpenViews(LauncherLib launcher, boolean animate, int type) {
        ViewGroup dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return;
        }
        // Walks backwards, so a child that removes itself while closing does not shift the
        // children still to visit.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).isOfType(type)) {
                ((AbstractFloatingView) child).close(animate);
            }
        }
    }

    /**
     * Closes every floating view, animated, whatever its type.
     */
    public static void closeAllOpenViews(LauncherLib launcher) {
        closeOpenViews(launcher, true, TYPE_ALL);
    }
}
