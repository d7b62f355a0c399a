package com.s22.slidingmenu.lib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The content layer of the side menu. While {@link #touchDisabled} is set (a swipe another view
 * handles, such as one on the dock) it does not take touches to drag the menu open; the flag
 * clears when that gesture ends.
 */
public class CustomViewAbove extends FrameLayout {
    public boolean touchDisabled;
    /** The menu layer this content slides over. */
    public CustomViewBehind viewBehind;

    /** 0 while the menu behind is shown, 1 while the content covers it. */
    public int currentItem = 1;

    public CustomViewAbove(Context context) {
        super(context);
    }

    /** Slides the content aside to show the menu (item 0) or back over it (item 1). */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // currentItem changes at once, before any animation ends, so isMenuShowing flips as soon
        // as the slide starts.
        currentItem = item;
        if (viewBehind != null) {
            // Only the open menu is visible. While closed, it neither draws nor receives touches.
            viewBehind.setVisibility(item == 0 ? VISIBLE : INVISIBLE);
        }
        // A negative scroll moves the content right. For example, a 300px menu gives scrollX -300.
        // Without a menu layer, the content stays at 0.
        int x = item == 0 && viewBehind != null ? -viewBehind.getWidth() : 0;
        if (smoothScroll) {
            // The animator drives scrollX from the current offset through setScrollX.
            ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).start();
        } else {
            scrollTo(x, 0);
        }
    }

    /** Where the drag that may open the menu went down; -1 when this layer lets the touch through. */
    private float downX = -1;

    /**
     * A drag that starts at the left edge of the covered content and moves right opens the menu;
     * any other touch goes through to the launcher below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 24dp is 72px at density 3.0. The same margin is both the start zone at the left edge and
        // the minimum rightward travel.
        float margin = EDGE_DP * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag is tracked only while the content covers the menu, no other view has
                // claimed the swipe, and the finger lands inside the edge.
                downX = currentItem == 1 && !touchDisabled && ev.getX() < margin ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The menu opens only on a rightward move longer than the edge. UP then falls
                // through so the tracked state is reset as on CANCEL.
                if (downX >= 0 && ev.getX() - downX > margin) {
                    ((SlidingMenu) getParent()).showMenu(true);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = downX >= 0;
                downX = -1;
                // The end of a tracked drag is consumed; any other gesture end is not.
                return dragging;
        }
        // Returning false on DOWN means the rest of that gesture is not delivered here.
        return downX >= 0;
    }

    /** The width of the edge a menu drag starts in, and the distance it must move. */
    static final int EDGE_DP = 24;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Nothing is intercepted while disabled. The flag resets at UP or CANCEL, so only the
        // current gesture is excluded.
        if (touchDisabled) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchDisabled = false;
            }
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
