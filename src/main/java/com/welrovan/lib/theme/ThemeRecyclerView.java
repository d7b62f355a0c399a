/*
 * Provides the grid RecyclerView used by the theme tab views, with its own ThemeAdapter until
 * setThemeAdapter installs another.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.layout.AppConfig;

import app.wallpaper2.GridSpacingDecoration;
import app.wallpaper2.ThemeAdapter;
import app.wallpaper2.ThemeSpanSizeLookup;

/**
 * Theme grid. Keeps the span count, the spacing decoration and the adapter's spanCount and
 * paddingDp fields in step.
 */
public class ThemeRecyclerView extends RecyclerView {

    public final GridLayoutManager layoutManager;
    /**
     * Starts with three columns; spacing is in dp.
     */
    public int spanCount = 3;
    public int spacing = 12;
    public GridSpacingDecoration itemDecoration;
    public ThemeAdapter themeAdapter;

    public ThemeRecyclerView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRecyclerView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set up grid layout manager
        layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setSpanSizeLookup(new ThemeSpanSizeLookup(this));
        setLayoutManager(layoutManager);

        // Set up item decoration
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts the dp spacing to pixels for the current display density.
        int spacingPx = AppConfig.dpToPx(spacing, displayMetrics);

        itemDecoration = new GridSpacingDecoration(spanCount, spacingPx);
        addItemDecoration(itemDecoration);

        // Set up adapter
        themeAdapter = new ThemeAdapter(context);
        setAdapter(themeAdapter);

        // Optimize performance
        setHasFixedSize(true);
        setItemViewCacheSize(20);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
    }

    public final void setColumns(int columns) {
        // The decoration holds its own column count, so it is rebuilt only when the count changes;
        // the adapter's spanCount is written every time.
        if (spanCount != columns) {
            spanCount = columns;
            layoutManager.setSpanCount(columns);

            // The old decoration is removed first; otherwise both decorations would add their
            // offsets.
            removeItemDecoration(itemDecoration);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int spacingPx = AppConfig.dpToPx(spacing, displayMetrics);

            itemDecoration = new GridSpacingDecoration(columns, spacingPx);
            addItemDecoration(itemDecoration);
        }
        themeAdapter.spanCount = columns;
    }

    public final void setThemeAdapter(ThemeAdapter adapter) {
        // Keeps the field in step so later setColumns and resetSpacing calls reach the new
        // adapter.
        super.setAdapter(adapter);
        this.themeAdapter = adapter;
    }

    public final void resetSpacing() {
        // The decoration is rebuilt only when spacing drifted from 12 dp. The adapter's
        // paddingDp is always reset to 12.
        if (spacing != 12) {
            spacing = 12;

            removeItemDecoration(itemDecoration);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int spacingPx = AppConfig.dpToPx(spacing, displayMetrics);

            itemDecoration = new GridSpacingDecoration(spanCount, spacingPx);
            addItemDecoration(itemDecoration);
        }
        themeAdapter.paddingDp = 12;
    }
}
