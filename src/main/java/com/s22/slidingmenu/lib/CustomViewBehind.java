package com.s22.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The menu layer behind the side menu's content. While {@link #childrenEnabled} is off (the menu
 * is moving) touches stop here and do not reach the menu's children.
 */
public class CustomViewBehind extends FrameLayout {
    public boolean childrenEnabled = true;

    public CustomViewBehind(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While children are disabled, every event is intercepted and then consumed in
        // onTouchEvent. Touches therefore reach neither the menu's children nor the views below.
        return !childrenEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !childrenEnabled;
    }
}
