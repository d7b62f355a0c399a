package com.s22.launcher;

import android.view.View;

/**
 * Selects an item of a drawer grid page once the grid has scrolled to it, and gives its cell the
 * focus.
 */
public final class DelayedSelectRunnable implements Runnable {
    public final AppsGridPage page;
    public final Object item;
    public final int position;

    public DelayedSelectRunnable(AppsGridPage page, Object item, int position) {
        this.page = page;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        page.pagedGrid.setSelection(position);
        View cell = page.adapter == null ? null : (View) page.adapter.viewCache.get(item);
        if (cell != null) {
            cell.requestFocus();
        }
    }
}
