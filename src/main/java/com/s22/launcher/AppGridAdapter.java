/*
 * Serves the filtered items of a drawer grid page as views, making each item's view once and
 * reusing it from the cache on every later request. updateItems rebuilds the visible list from all
 * items. The adapter's count, items and views are all read from that visible list.
 */
package com.s22.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.gardera.launcher.model.data.ItemInfo;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cells of a drawer grid page: app icons and drawer folders of {@link #items}, those the
 * filter lets through ({@link #visibleItems}); each item keeps its view in {@link #viewCache}.
 */
public final class AppGridAdapter extends BaseAdapter {
    public HashMap viewCache;
    public GridView attachedGrid;
    public ArrayList items;
    public ArrayList visibleItems;
    public Launcher launcher;
    public AppsCustomizePagedView pagedView;
    public GridView gridView;
    public boolean twoLineLabels;
    public AppGridConfig gridConfig;
    public int itemHeight;
    public boolean sameLabelSize;

    /** Keeps the items filter accepts (all with no filter); notify redraws the grid. */
    public void updateItems(boolean notify, ItemFilter filter) {
        // Rebuilt from scratch each time, in the order of items.
        visibleItems.clear();
        for (Object item : items) {
            ItemInfo info = (ItemInfo) item;
            // The filter gets no first argument and gets a component only for apps; other items
            // are passed with a null component.
            if (filter == null || filter.accept(null, info, info instanceof AppInfo2 ? ((AppInfo2) info).componentName : null)) {
                visibleItems.add(item);
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the visible list, so an item's id changes when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = visibleItems.get(position);
        // Views are looked up by item, not by position, and convertView is never used, so each
        // item keeps one view across refreshes and filters.
        View view = (View) viewCache.get(item);
        if (view == null) {
            if (item instanceof FolderInfo2) {
                // Folders inflate against gridView; apps inflate against the requesting parent
                // without being attached to it.
                view = FolderIcon.inflateWithLayout(R.layout.folder_icon, launcher, gridView, (FolderInfo2) item);
            } else {
                PagedViewIcon icon = (PagedViewIcon) launcher.getLayoutInflater().inflate(R.layout.apps_customize_application, parent, false);
                icon.applyFromApplicationInfo((AppInfo2) item, pagedView);
                icon.setMaxLines(twoLineLabels ? 2 : 1);
                icon.setOnClickListener(pagedView);
                view = icon;
            }
            // Each new view fills the column width at the fixed itemHeight.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            viewCache.put(item, view);
        }
        return view;
    }
}
