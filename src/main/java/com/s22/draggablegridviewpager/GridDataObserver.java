/*
 * With key 0, a change and an invalidation are handled the same way: both pass the target to the
 * pager's static data-set handler. Any other key makes both callbacks do nothing. With key 0 the
 * target must be a DraggableGridViewPager, or the cast throws ClassCastException.
 */
package com.s22.draggablegridviewpager;

import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Routes adapter changes by key. Key 0 relays the pager.
 */
public final class GridDataObserver extends DataSetObserver {

    public final int key;

    public final ViewGroup target;

    public GridDataObserver(ViewGroup target, int key) {
        this.key = key;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (this.key) {
            case 0:
                DraggableGridViewPager.onDataSetChanged((DraggableGridViewPager) this.target);
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.key) {
            case 0:
                DraggableGridViewPager.onDataSetChanged((DraggableGridViewPager) this.target);
                break;
        }
    }
}
