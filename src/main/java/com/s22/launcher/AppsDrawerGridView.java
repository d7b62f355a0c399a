package com.s22.launcher;

import android.content.Context;
import android.widget.GridView;

/** A drawer page holding its apps in one vertically scrolled grid. */
public class AppsDrawerGridView extends BaseAppsView {
    /**
     * Set by whoever builds the page. It stays null until then.
     */
    public GridView listView;

    public AppsDrawerGridView(Context context, PagedView pagedView, String tabName) {
        super(context, pagedView, tabName);
    }
}
