package com.s22.slidingmenu.lib;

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

    public CustomViewAbove(Context context) {
        super(context);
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
