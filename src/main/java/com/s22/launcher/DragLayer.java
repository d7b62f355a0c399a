package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The top view of the home screen: holds the workspace, the dock and the page indicator, and
 * places children with a custom position (drag views, resize frames) at their x and y.
 */
public class DragLayer extends FrameLayout {

    public Launcher mLauncher;
    /** The controller of the drag that runs now, else null: it gets the touches meanwhile. */
    public DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Writes the bounds of {@code descendant} in this layer's coordinates (parents' scrolls and
     * offsets applied) into {@code r}; returns the scale the view is drawn at.
     */
    public float getDescendantRectRelativeToSelf(View descendant, android.graphics.Rect r) {
        // The offset below also takes off the descendant's own scroll, which moves only its
        // content, so it is added first.
        int scrollX = descendant.getScrollX();
        int scrollY = descendant.getScrollY();
        r.set(scrollX, scrollY, scrollX + descendant.getWidth(), scrollY + descendant.getHeight());
        offsetDescendantRectToMyCoords(descendant, r);
        return 1.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN && mLauncher != null && mLauncher.dragController != null) {
            mLauncher.dragController.motionDownPoint.set((int) ev.getX(), (int) ev.getY());
        }
        return dragController != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (dragController != null) {
            return dragController.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /** Frame layout params that may place the child at (x, y) instead of by gravity. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** After a drop animation the dropped view is faded out and removed, rather than left in place. */
    public static final int ANIMATION_END_DISAPPEAR = 0;
    /** The view a drop animation moves over the layer; null when none runs. */
    public View scrim;
    /** The fade of {@link #scrim} after its drop animation, or null. */
    public android.animation.ValueAnimator fadeOutAnimator;

    /** Takes the dropped view off the layer. */
    public void clearAnimatedView() {
        if (scrim != null && scrim.getParent() == this) {
            removeView(scrim);
        }
        scrim = null;
        invalidate();
    }
}
