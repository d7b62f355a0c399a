/*
 * Base row for sidebar cards: subclasses override the empty refreshContent, startRefresh and
 * stopRefresh hooks. A static mode shared by all instances decides whether cards get sidebar
 * spacing when they are attached.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

public class BaseContainer extends LinearLayout {
    public static boolean sidebarEnabled = false;
    public static int mode;

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isSidebarMode() {
        // Mode 1 is the sidebar mode; any other value leaves the layout untouched.
        return mode == 1;
    }

    public void refreshContent() {

    }

    public void startRefresh() {

    }

    public void stopRefresh() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isSidebarMode()) {
            // Parents whose params carry no margins are skipped; the margin is written into the
            // existing params object.
            ViewGroup.MarginLayoutParams layoutParams = getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.sidebar_section_margin);
            }
        }
    }

    public BaseContainer(Context context) {
        super(context);
    }
}
