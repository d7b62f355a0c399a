package com.s22.launcher;

import android.view.View;

/**
 * The icons and widgets of one grid page, as the hotseat and key handling walk them.
 */
public interface WorkspaceLayout {

    /**
     * Children are walked by index, 0 to getChildCount() - 1, and getChildAt takes an index in
     * that range.
     */
    int getChildCount();

    View getChildAt(int index);

    /** The child that covers cell (x, y), or null. */
    View getChildAtCell(int x, int y);

    /** Works out each child's frame again for the given cell size and gaps. */
    void layoutChildren(int cellWidth, int cellHeight, int widthGap, int heightGap, int countX);

    /** Measures the child to the cells it covers. */
    void measureChild(View child);
}
