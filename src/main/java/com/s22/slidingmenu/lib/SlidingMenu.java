package com.s22.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The home screen's side menu: the content view above ({@link #viewAbove}) slides to show the menu
 * behind it.
 */
public class SlidingMenu extends FrameLayout {
    public final CustomViewAbove viewAbove;

    public SlidingMenu(Context context) {
        super(context);
        viewAbove = new CustomViewAbove(context);
        addView(viewAbove);
    }
}
