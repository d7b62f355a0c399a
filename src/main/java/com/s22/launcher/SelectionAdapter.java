package com.s22.launcher;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter with one selected row, which it shows highlighted.
 */
public abstract class SelectionAdapter extends RecyclerView.Adapter {
    /**
     * Adapter position of the highlighted row; 0 until it is set.
     */
    public int selectedPosition;
}
