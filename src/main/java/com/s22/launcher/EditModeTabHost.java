package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The edit-mode panel: a row of tabs over the content of the chosen tab.
 */
public class EditModeTabHost extends FrameLayout {

    /**
     * These views are only held here; nothing in this class lays them out, fills them or switches
     * tabs.
     */
    public View contentView;
    public View tabsView;
    public View indicatorView;

    public EditModeTabHost(Context context) {
        super(context);
    }

    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
