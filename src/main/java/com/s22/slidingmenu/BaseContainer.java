/*
 * A LinearLayout that consumes every touch event while Launcher.touchDisabled is set, returning
 * true so neither it nor its children handle the event.
 */
package com.s22.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.s22.launcher.Launcher;

public class BaseContainer extends LinearLayout {
    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (Launcher.touchDisabled)
            return true;
        return super.dispatchTouchEvent(event);
    }
}
