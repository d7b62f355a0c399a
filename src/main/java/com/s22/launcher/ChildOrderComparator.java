package com.s22.launcher;

import android.view.View;

import java.util.Comparator;

/**
 * Orders the item views of a cell layout in reading order: by row, then by column, from their
 * layout params' cell; countX is the number of columns.
 */
public final class ChildOrderComparator implements Comparator<View> {

    public final int countX;

    public ChildOrderComparator(int countX) {
        this.countX = countX;
    }

    @Override
    public int compare(View lhs, View rhs) {
        CellLayout.LayoutParams llp = (CellLayout.LayoutParams) lhs.getLayoutParams();
        CellLayout.LayoutParams rlp = (CellLayout.LayoutParams) rhs.getLayoutParams();
        // Reading-order index is row * countX + column. With countX 4, cell (x 1, y 2) gives 9 and
        // sorts before (x 3, y 2) at 11. Views in the same cell compare equal.
        return (llp.cellY * countX + llp.cellX) - (rlp.cellY * countX + rlp.cellX);
    }
}
