/*
 * Builds its only child in code: a RecyclerView that fills the frame. No adapter is set here, so
 * the page stays empty until a caller gives recyclerView one.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The 3D wallpaper store's page: a two-column grid of the store's wallpapers.
 */
public class WallpaperMainView extends FrameLayout {
    public RecyclerView recyclerView;

    public WallpaperMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
