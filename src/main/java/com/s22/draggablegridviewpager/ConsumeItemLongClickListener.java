/*
 * A long-click listener that returns true for every item, so each long press counts as handled and
 * nothing else happens.
 */
package com.s22.draggablegridviewpager;

import android.view.View;
import android.widget.AdapterView;

public final class ConsumeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView pParent, View pView, int pPosition, long pId) {
        return true;
    }
}
