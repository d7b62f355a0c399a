package com.s22.launcher;

import android.content.Context;
import android.widget.GridView;

/**
 * Only the Context constructor exists, so this view can be built in code but not inflated from
 * XML.
 */
public final class FolderGridView extends GridView {

    public FolderGridView(Context context) {
        super(context);
    }

    public int getCountX() {
        return Math.max(1, getNumColumns());
    }

    /** Rows the folder's items fill. */
    public int getCountY() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        return (count + getCountX() - 1) / getCountX();
    }

    /** The item view at column x, row y, or null when it is not shown. */
    public android.view.View getChildAt(int x, int y) {
        return getChildAt(y * getCountX() + x - getFirstVisiblePosition());
    }
}
