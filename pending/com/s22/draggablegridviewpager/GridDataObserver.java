package com.s22.draggablegridviewpager;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import com.s22.sidebar.dslv.DragSortListView;

/**
 * Routes adapter changes by key. Key 0 relays the pager. Any other key cancels an active drag on a
 * DragSortListView.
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
                // The target is cast by key, so a mismatched key and target throws
                // ClassCastException.
                DraggableGridViewPager.onDataSetChanged((DraggableGridViewPager) this.target);
                return;
            default:
                DragSortListView p = (DragSortListView) this.target;

                // Only drag state 4 is cancelled. Other states ignore data changes.
                if (p.dragState == 4) {
                    p.cancelDrag();
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.key) {
            case 0:
                DraggableGridViewPager.onDataSetChanged((DraggableGridViewPager) this.target);
                break;
            default:
                DragSortListView p = (DragSortListView) this.target;

                if (p.dragState == 4) {
                    p.cancelDrag();
                }
                return;
        }
    }
}
