package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * A page of the edit-mode panel laid out as a grid of {@code columns} by {@code rows} tiles.
 */
public class KeyableGroup extends GridLayout {

    public int columns;
    public int rows;

    public KeyableGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is made public so code outside the view group can switch the children's drawing cache.
     * The behaviour stays ViewGroup's.
     */
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * This is made public for the same reason. It only passes on to ViewGroup.
     */
    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
}
