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
        currentItem = item;
        if (viewBehind != null) {
            viewBehind.setVisibility(item == 0 ? VISIBLE : INVISIBLE);
        }
        int x = item == 0 && viewBehind != null ? -viewBehind.getWidth() : 0;
        if (smoothScroll) {
            ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).start();
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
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
