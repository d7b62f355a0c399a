/*
 * List adapter with two behaviours, fixed by which constructor ran. Mode 0 caches one inflated
 * icon view per position in a HashMap held in source, and rebinds it to the AppInfo2 at that
 * position on each call. Mode 1 backs the icon picker activity: each item is a list of strings,
 * rendered as a single drawable preview, a text header, or a row of image slots that a
 * WallpaperLoadTask fills in the background. The no-argument constructor leaves source, items and
 * inflater null, so a mode 0 caller must set all three before the adapter is used.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wallpaper.WallpaperLoadTask;

import com.welrovan.editlib.ChangeIconSelectActivity;
import com.welrovan.editlib.view.IconSingleListItemView;
import com.s22launcher.galaxy.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class AppIconAdapter extends BaseAdapter {

    /**
     * 0 for the cached app-icon grid and 1 for the icon picker list; the field is final, so an
     * adapter never changes mode.
     */
    public final int mode;
    /**
     * In mode 0 this is a HashMap from position to BubbleTextViewHolder; in mode 1 it is the
     * picker activity that supplies resources, parser data and click handling.
     */
    public Object source;
    /**
     * Mode 0 holds AppInfo2 entries; mode 1 holds one ArrayList of strings per row.
     */
    public ArrayList items;
    public LayoutInflater inflater;

    public AppIconAdapter() {
        this.mode = 0;
    }

    public AppIconAdapter(ChangeIconSelectActivity context, ChangeIconSelectActivity activity) {
        this.mode = 1;
        this.source = context;
        this.items = new ArrayList();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(final int i) {
        switch (mode) {
            case 0:
                return items.get(i);
            default:
                return items.get(i);
        }
    }

    @Override
    public final long getItemId(int i) {
        // Mode 0 reports 0 for every row, so its ids don't distinguish rows; mode 1 uses the
        // position.
        switch (mode) {
            case 0:
                return 0;
            default:
                return i;
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        switch (mode) {
            case 0:
                HashMap<Integer, BubbleTextViewHolder> map = (HashMap) source;
                View inflate;
                BubbleTextViewHolder arry;
                // A cached holder is reused only when it is present and non-null. Its view is
                // returned in place of the recycled view argument, so each position keeps its own
                // view instance for as long as the map holds it.
                if (map.containsKey(i) && map.get(i) != null) {
                    arry = map.get(i);
                    inflate = arry.icon;
                } else {
                    inflate = inflater.inflate(R.layout.application, null);
                    arry = new BubbleTextViewHolder();
                    arry.icon = (BubbleTextView) inflate;
                    arry.icon.applyShortcutInfo((AppInfo2) items.get(i));
                    final Intent intent = ((AppInfo2) items.get(i)).intent;
                    map.put(i, arry);
                }
                // Rebinding happens on both paths, so a cached view shows the current item at its
                // position even if the list changed after the view was cached.
                arry.icon.applyShortcutInfo((AppInfo2) items.get(i));
                arry.icon.setFocusable(false);
                return inflate;
            default:
                final ArrayList data = (ArrayList) items.get(i);
                final int listSize = data.size();
                final LayoutInflater listInflater = inflater;
                final ChangeIconSelectActivity listItem = (ChangeIconSelectActivity) source;
                // A row whose only string is "image" shows one drawable. Its name is looked up in
                // the parser map by the activity's component name, then resolved as a drawable in
                // the target package's resources.
                if (listSize == 1 && ((String) data.get(0)).equals("image")) {
                    if (!(view instanceof ImageView)) {
                        view = listInflater.inflate(R.layout.image_view_item, null);
                    }
                    // Any failure in this lookup, such as a missing map entry or drawable, is
                    // swallowed and leaves the view as it was.
                    try {
                        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view_item);
                        final HashMap pkgs = listItem.xmlParser.componentToDrawable;
                        // Without a parser map the click listener is cleared, so tapping the
                        // preview does nothing.
                        if (pkgs != null) {
                            final int resourceId = listItem.appResources.getIdentifier((String) pkgs.get(listItem.componentName.toString()),
                                    "drawable", listItem.packageName);
                            imageView.setImageDrawable(listItem.appResources.getDrawable(resourceId));
                            imageView.setOnClickListener(listItem);
                        } else {
                            imageView.setOnClickListener(null);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    if (data.size() == 1) {
                        final String str = (String) data.get(0);
                        // A lone string starting with "<>" marks a section header, and the two
                        // marker characters are stripped: "<>Icons" shows "Icons".
                        if (str != null ? str.startsWith("<>") : false) {
                            if (!(view instanceof TextView)) {
                                view = listInflater.inflate(R.layout.text_view_item, null);
                            }
                            ((TextView) view).setText(((String) data.get(0)).substring(2));
                            return view;
                        }
                    }
                    // A fresh row view is inflated when the recycled view is not an icon row; the
                    // row is then bound either way.
                    if (!(view instanceof IconSingleListItemView)) {
                        view = listInflater.inflate(R.layout.lib_single_list_view_item, null);
                    }
                    {
                        final IconSingleListItemView headerView = (IconSingleListItemView) view;
                        final String listPath = listItem.packageName;
                        // The row view remembers its loader task, tagged with the position it
                        // loads. When the view is rebound to the same position, the running load
                        // is kept and the view is returned unchanged. Otherwise the stale task is
                        // cancelled before new work starts.
                        final WallpaperLoadTask existingTask = headerView.itemListener;
                        if (existingTask != null) {
                            if (i != existingTask.version) {
                                existingTask.cancel(true);
                            } else {
                                return view;
                            }
                        }
                        final int containerSize =
                                headerView.contentLayout.getChildCount();
                        // Loading starts only when the row has at least as many children as the
                        // row has entries; with fewer children, nothing is bound and no task is
                        // started.
                        if (containerSize < data.size()) {
                        } else {
                            final ArrayList imageViewList = new ArrayList(containerSize);
                            int index;
                            for (index = 0; index < containerSize; ++index) {
                                final View contentView =
                                        headerView.contentLayout.getChildAt(index);
                                // Only FrameLayout children count as slots, and their first child
                                // must be the ImageView; other children are skipped and don't
                                // appear in the list passed to the task.
                                if (contentView instanceof FrameLayout) {
                                    final ImageView imageView =
                                            (ImageView) ((FrameLayout) contentView).getChildAt(0);
                                    // Slots that have an entry get a placeholder and the picker as
                                    // click listener, and surplus slots are cleared. With 4 slots
                                    // and 3 entries, the last slot is left empty.
                                    if (index < data.size()) {
                                        imageView.setOnClickListener(listItem);
                                        imageView.setImageResource(R.drawable.ic_iconpack_preload);
                                    } else {
                                        imageView.setImageBitmap(null);
                                    }
                                    // Weak references let the task fill the slots without holding
                                    // the row's image views strongly.
                                    imageViewList.add(new WeakReference(imageView));
                                }
                            }
                            // The position is given to the new task as its version, so a later
                            // bind of this view can tell whether it still shows the same row.
                            headerView.itemListener = new WallpaperLoadTask(headerView, i,
                                    data, imageViewList, listPath);
                            final WallpaperLoadTask command = headerView.itemListener;
                            command.execute();
                        }
                    }
                }
                return view;
        }
    }
}
