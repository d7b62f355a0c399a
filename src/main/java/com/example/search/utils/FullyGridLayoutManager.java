package com.example.search.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for the search screen's cards and results: a vertical grid of spanCount columns that
 * measures to the full height of its rows (GridLayoutManager's auto-measure), so a card laid out
 * inside the page's scroll view shows all of its items.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * The grid is vertical by GridLayoutManager's default; spanCount must be at least 1, or the
     * super constructor throws.
     */
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
