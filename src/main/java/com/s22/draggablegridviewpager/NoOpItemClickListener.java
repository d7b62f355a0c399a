/*
 * An item-click listener whose handler does nothing, so taps on grid items have no effect while it
 * is set.
 */
package com.s22.draggablegridviewpager;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView pParent, View pView, int pPosition, long pId) {
        // No-op
    }
}
