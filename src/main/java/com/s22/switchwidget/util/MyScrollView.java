/*
 * Scroll view whose interception of child touch gestures can be switched off through
 * interceptDisabled.
 */
package com.s22.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public boolean interceptDisabled;

    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When set, returns false so every event reaches the children and dragging no longer
        // scrolls.
        return !interceptDisabled && super.onInterceptTouchEvent(motionEvent);
    }

    public MyScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
