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
    /** Kind 16's package update, whose model must still call back {@link #item} when this runs; else null. */
    public final LauncherUpdateTask update;

    public DelayedSelectRunnable(AppsGridPage page, Object item, int position) {
        this.page = page;
        this.item = item;
        this.position = position;
        this.update = null;
    }

    /** Kind 16, posted last after a package update: the launcher then bound shows its apps anew. */
    public DelayedSelectRunnable(int kind, LauncherUpdateTask update, Object callbacks) {
        this.page = null;
        this.item = callbacks;
        // For kind 16 the kind is kept in position and the launcher callbacks in item.
        this.position = kind;
        this.update = update;
    }

    @Override
    public void run() {
        if (update != null) {
            java.lang.ref.Reference callbacks = ((LauncherModel) update.owner).mCallbacks;
            // Only a launcher still registered as the model's callbacks is rebound. A replaced or
            // cleared reference makes this a no-op.
            if (item != null && callbacks != null && callbacks.get() == item) {
                ((Launcher) item).bindPackagesUpdated();
            }
            return;
        }
        // position must be a valid index of the page's grid.
        page.pagedGrid.setSelection(position);
        // The cell may not be in the view cache yet; then focus is left where it is.
        View cell = page.adapter == null ? null : (View) page.adapter.viewCache.get(item);
        if (cell != null) {
            cell.requestFocus();
        }
    }
}
