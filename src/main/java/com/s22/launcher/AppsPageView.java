package com.s22.launcher;

import android.content.Context;

/** A drawer page whose icons may be dragged out while {@link #isDraggable} is set. */
public class AppsPageView extends BaseAppsView {
    /**
     * False by default, so icons stay put until it is set.
     */
    public boolean isDraggable;

    public AppsPageView(Context context, PagedView pagedView, String tabName) {
        super(context, pagedView, tabName);
    }
}
