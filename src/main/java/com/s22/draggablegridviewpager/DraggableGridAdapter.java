/*
 * Adapts one of two data sources to a grid, chosen by the constructor that runs: mode 0 reads and
 * edits the pageItems list held by a DraggableGridViewPagerTestActivity, and mode 1 uses
 * ArrayAdapter's own list of IconEntry objects. getCount, getItem, getView, insert and remove each
 * switch on mode. In mode 0 the superclass list is bypassed, so the activity's pageItems is the
 * shared state that every mode-0 path reads or changes. In mode 1 rows are inflated through the
 * LayoutInflater held by an AdapterContext.
 */
package com.s22.draggablegridviewpager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.loadingicon.IconHolder;
import app.icontheme.AdapterContext;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.AppItemInfo;
import com.s22.launcher.FolderInfo2;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import iconedit.IconEntry;

import java.util.ArrayList;
import java.util.List;

public final class DraggableGridAdapter extends ArrayAdapter {
    // 0: items of the draggable grid test activity, 1: icon entries
    public final int mode;
    /**
     * Holds the activity in mode 0 and an AdapterContext in mode 1; the casts in every method
     * depend on mode matching this object's type.
     */
    public final Object source;
    public final int layoutRes;

    /**
     * Mode 0 passes a null list to ArrayAdapter, so every mode-0 method must go to
     * source.pageItems instead of the superclass storage; source supplies the data and ctx only
     * the superclass context.
     */
    public DraggableGridAdapter(DraggableGridViewPagerTestActivity source, DraggableGridViewPagerTestActivity ctx) {
        super(ctx, R.layout.draggable_grid_item, (List) null);
        this.mode = 0;
        this.source = source;
        this.layoutRes = R.layout.draggable_grid_item;
    }

    /**
     * Mode 1 lets the superclass own iconEntries, and source later supplies the inflater through
     * its holder field.
     */
    public DraggableGridAdapter(AdapterContext source, Context ctx,
                                ArrayList<IconEntry> iconEntries) {
        super(ctx, R.layout.icon_text_item, iconEntries);
        this.mode = 1;
        this.source = source;
        this.layoutRes = R.layout.icon_text_item;
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 0: {
                DraggableGridViewPagerTestActivity activity =
                        (DraggableGridViewPagerTestActivity) source;
                // A null pageItems reports an empty grid instead of throwing.
                return activity.pageItems != null ? activity.pageItems.size() : 0;
            }
            default:
                return super.getCount();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 0:
                // Mode 0 indexes the activity's list directly, bypassing the empty superclass
                // list.
                return (ItemInfo) ((DraggableGridViewPagerTestActivity) source).pageItems.get(position);
            default:
                return super.getItem(position);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                DraggableGridViewPagerTestActivity activity =
                        (DraggableGridViewPagerTestActivity) source;
                // Reuses a recycled view when given one; otherwise it inflates without attaching
                // to parent, since the adapter view adds the row itself.
                View v = convertView != null ? convertView
                        : activity.getLayoutInflater().inflate(layoutRes, parent, false);

                if (activity.pageItems != null) {
                    ItemInfo itemInfo = (ItemInfo) activity.pageItems
                            .get(position);
                    // App entries show the single icon and hide the folder preview; any other
                    // ItemInfo switches the row to the folder layout.
                    if (itemInfo instanceof AppInfo2) {
                    final ImageView iconView = (ImageView) v.findViewById(R.id.drag_image);
                    final ConstraintLayout folderView = (ConstraintLayout) v
                            .findViewById(R.id.drag_folder);

                    if (folderView != null) {
                        folderView.setVisibility(View.INVISIBLE);
                    }

                    iconView.setVisibility(View.VISIBLE);

                    final TextView textView = (TextView) v.findViewById(R.id.drag_text);
                    textView.setText(itemInfo.title);

                    final AppInfo2 appInfo = (AppInfo2) itemInfo;
                    // A missing or recycled bitmap falls back to the activity's background
                    // drawable, because drawing a recycled bitmap throws.
                    if (appInfo.iconBitmap == null || appInfo.iconBitmap.isRecycled()) {
                        iconView.setImageDrawable(activity.background);
                    } else {
                        iconView.setImageBitmap(appInfo.iconBitmap);
                    }
                } else {
                    final ImageView iconView = (ImageView) v.findViewById(R.id.drag_image);
                    iconView.setVisibility(View.INVISIBLE);
                    final ConstraintLayout folderView = (ConstraintLayout) v
                            .findViewById(R.id.drag_folder);
                    folderView.setVisibility(View.VISIBLE);
                    if (itemInfo instanceof FolderInfo2) {
                        FolderInfo2 folderInfo = (FolderInfo2) itemInfo;
                        // Each child of the folder container is treated as an ImageView slot; slot
                        // j shows the j-th folder item's icon. A folder with 2 items in a 4-slot
                        // container fills slots 0 and 1 and leaves 2 and 3 empty.
                        for (int j = 0; j < folderView.getChildCount(); j++) {
                            ImageView childIconView = (ImageView) folderView.getChildAt(j);
                            // Cleared first because a recycled view may still show icons from a
                            // previously bound folder.
                            childIconView.setImageBitmap(null);
                            if (folderInfo.items.size() > j) {
                                AppItemInfo appItemInfo = (AppItemInfo) folderInfo.items
                                        .get(j);
                                IconHolder iconHolder = appItemInfo.iconHolder;
                                if (iconHolder != null) {
                                    childIconView.setImageBitmap(iconHolder.bitmap);
                                }
                            }
                        }
                    }
                    final TextView textView = (TextView) v.findViewById(R.id.drag_text);
                    textView.setText(itemInfo.title);
                }
                // The tag carries the bound item so code holding only the view can read which item
                // it shows.
                v.setTag(itemInfo);
                }
                return v;
            }
            default: {
                // Mode 1 inflates with no parent, using the LayoutInflater stored in the
                // AdapterContext's holder.
                View v = convertView != null ? convertView
                        : ((LayoutInflater) ((AdapterContext) source).holder).inflate(layoutRes, null, false);
                IconEntry item = (IconEntry) getItem(position);
                ((TextView) v.findViewById(androidx.loader.R.id.text)).setText(item.title);

                ImageView iv = (ImageView) v.findViewById(androidx.loader.R.id.icon);
                // Cleared first so a recycled row never keeps the previous entry's icon.
                iv.setImageDrawable(null);
                // The drawable is expected to be a BitmapDrawable; a null or other drawable throws
                // inside the try and the row keeps no icon. A recycled bitmap also nulls the
                // entry's drawable, so later binds of it fall into the caught exception.
                try {
                    if (!((BitmapDrawable) item.drawable).getBitmap().isRecycled()) {
                        iv.setImageDrawable(item.drawable);
                    } else {
                        item.drawable = null;
                    }
                } catch (Exception ignored) {
                }
                return v;
            }
        }
    }

    @Override
    public void insert(Object object, int index) {
        switch (mode) {
            case 0:
                // Mode 0 adds straight into pageItems; unlike super.insert, this path sends no
                // data-set-changed notification.
                ItemInfo item = (ItemInfo) object;
                ((DraggableGridViewPagerTestActivity) source).pageItems.add(index, item);
                break;
            default:
                super.insert(object, index);
                break;
        }
    }

    @Override
    public void remove(Object object) {
        switch (mode) {
            case 0:
                // List.remove deletes the first entry equal to the item; an absent item leaves the
                // list unchanged.
                ItemInfo item = (ItemInfo) object;
                ((DraggableGridViewPagerTestActivity) source).pageItems.remove(item);
                break;
            default:
                super.remove(object);
                break;
        }
    }
}
