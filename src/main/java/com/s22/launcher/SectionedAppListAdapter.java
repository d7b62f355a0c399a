/*
 * Lays out launcher items in a list where each list position is one row of up to maxColumns items,
 * grouped into named sections for fast scrolling and a pinned header. addAppToSection and
 * addItemsToSection fill groups row by row and record each new section's name and start row.
 * getPositionForSection and getSectionForPosition map between sections and rows through
 * sectionPositions, with labels taken from sectionLabels. getView builds a row of icon slots on
 * first use and rebinds each slot to an app, a folder or an empty placeholder, showing the section
 * label only on a section's first row. Scrolling passes the first visible row to the
 * PinnedHeaderListView.
 */
package com.s22.launcher;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.prefs.PrefHelper;
import com.s22.launcher.list.PinnedHeaderListView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;
import sections.SectionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class SectionedAppListAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener, SectionAdapter {
    /**
     * Names of sections already started; the add methods check this list to decide whether items
     * join the last row or open a new section.
     */
    public ArrayList sectionNames;
    /**
     * Row index where each name in sectionNames begins, appended in the same order.
     */
    public ArrayList sectionStartPositions;
    /**
     * Labels returned by getSections and shown in row headers, indexed by section number.
     */
    public String[] sectionLabels;
    /**
     * First row of each section, indexed by section number; it must be sorted in ascending order
     * because getSectionForPosition binary-searches it.
     */
    public Integer[] sectionPositions;
    /**
     * Rows of the list: each element is an ArrayList of ItemInfo with at most maxColumns items,
     * and list positions index this list directly.
     */
    public ArrayList groups;
    public Launcher launcher;
    public AppsCustomizePagedView pagedView;
    /**
     * Width, height and right margin given to each icon slot in a row; the top padding of each
     * slot and of the row title is (iconHeight - cellHeight) / 2.
     */
    public int iconWidth;
    public int iconHeight;
    public int iconRightMargin;
    public AppGridConfig layoutConfig;
    public SectionIndexer sectionIndexer;
    public ViewGroup container;
    /**
     * When false, the section title in every row stays invisible whatever the position.
     */
    public boolean sectionsVisible;

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getPositionForSection(final int section) {
        // A section outside the array maps to row 1 instead of raising an error; any other section
        // returns its start row.
        if ((section < 0) || (section >= this.sectionPositions.length)) {
            return 1;
        }
        return this.sectionPositions[section];
    }

    @Override
    public final int getSectionForPosition(final int position) {
        if ((position < 0) || (position >= this.groups.size())) {
            return -1;
        }
        // Arrays.binarySearch returns the index on an exact hit, or -(insertion point) - 1
        // otherwise, so -result - 2 is the last section starting before the position. Example:
        // starts {0, 3, 7} and position 5 give -3, so section 1, while position 7 gives section 2.
        final int binarySearch = Arrays.binarySearch(this.sectionPositions, position);
        int section;
        if (binarySearch >= 0) {
            section = binarySearch;
        } else {
            section = -binarySearch - 2;
        }
        return section;
    }

    @Override
    public final Object[] getSections() {
        return this.sectionLabels;
    }

    /**
     * Adds one item. When rows exist and the section name was seen before, the item goes into the
     * last row, or into a new row if the last one already holds maxColumns items; otherwise a new
     * section starts with a one-item row. Because it always appends to the last row, an earlier
     * section's name still lands there, so sections must be added in order.
     */
    public final void addAppToSection(final String sectionName, final AppInfo2 info) {
        if (this.groups.size() != 0 && this.sectionNames.contains(sectionName)) {
            final ArrayList<ItemInfo> row = (ArrayList<ItemInfo>) this.groups.get(this.groups.size() - 1);
            if (row.size() < this.layoutConfig.maxColumns) {
                row.add(info);
            } else {
                final ArrayList<AppInfo2> newRow = new ArrayList<>();
                newRow.add(info);
                this.groups.add(newRow);
            }
        } else {
            this.sectionNames.add(sectionName);
            final ArrayList<AppInfo2> firstRow = new ArrayList<>();
            firstRow.add(info);
            this.groups.add(firstRow);
            // -1 + size is the index of the row just added, which is the new section's start row.
            this.sectionStartPositions.add(-1 + this.groups.size());
        }
    }

    /**
     * Adds a batch, and an empty list changes nothing. A known section name appends item by item
     * the same way addAppToSection does, while a new name records its start row and splits the
     * list into rows of maxColumns.
     */
    public final void addItemsToSection(final String sectionName, final ArrayList list) {
        if (list.size() <= 0) {
            return;
        }
        if (this.groups.size() != 0 && this.sectionNames.contains(sectionName)) {
            for (int i = 0; i < list.size(); ++i) {
                final ItemInfo info = (ItemInfo) list.get(i);
                final ArrayList<ItemInfo> row = (ArrayList<ItemInfo>) this.groups.get(this.groups.size() - 1);
                if (row.size() < this.layoutConfig.maxColumns) {
                    row.add(info);
                } else {
                    final ArrayList<ItemInfo> newRow = new ArrayList<>();
                    newRow.add(info);
                    this.groups.add(newRow);
                }
            }
            return;
        }
        this.sectionNames.add(sectionName);
        this.sectionStartPositions.add(this.groups.size());
        // The loop runs size / maxColumns + 1 times and skips empty rows, so an exact multiple
        // leaves no blank row. Example: 8 items with 4 columns take 3 passes and give two rows of
        // 4, dropping the empty third; 5 items take 2 passes and give rows of 4 and 1.
        for (int j = 0; j < 1 + list.size() / this.layoutConfig.maxColumns; ++j) {
            final ArrayList<ItemInfo> row = new ArrayList<>();
            for (int k = 0; k < this.layoutConfig.maxColumns; ++k) {
                if (k + j * this.layoutConfig.maxColumns < list.size()) {
                    row.add((ItemInfo) list.get(k + j * this.layoutConfig.maxColumns));
                }
            }
            if (row.size() > 0) {
                this.groups.add(row);
            }
        }
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view gets maxColumns icon slots with ids 1000 + column, so later binds can
        // find each slot by its column through findViewById.
        if (convertView == null) {
            convertView = this.launcher.getLayoutInflater().inflate(R.layout.category_list_item, null);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.iconWidth, this.iconHeight);
            layoutParams.weight = 1.0F;
            layoutParams.rightMargin = iconRightMargin;
            for (int i = 0; i < this.layoutConfig.maxColumns; ++i) {
                final View iconView = (PagedViewIcon) this.launcher.getLayoutInflater().inflate(R.layout.apps_customize_application, null);
                iconView.setId(i + 1000);
                ((ViewGroup) convertView).addView(iconView, layoutParams);
            }
        }
        // Each slot is rebound from this row's items, and columns past the end of the row get a
        // blank placeholder.
        final ArrayList<ItemInfo> list = (ArrayList<ItemInfo>) this.groups.get(position);
        for (int j = 0; j < this.layoutConfig.maxColumns; ++j) {
            final View childView = convertView.findViewById(j + 1000);
            View iconView = null;
            if (j < list.size()) {
                final ItemInfo itemInfo = list.get(j);
                if (itemInfo instanceof AppInfo2) {
                    // A recycled slot that is not a PagedViewIcon, such as a folder icon from an
                    // earlier bind, is replaced by a fresh icon inserted at child index j + 1 with
                    // the same 1000 + j id, so later lookups still find it.
                    if (childView instanceof PagedViewIcon) {
                        iconView = childView;
                    } else {
                        ((ViewGroup) convertView).removeView(childView);
                        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                        layoutParams2.rightMargin = iconRightMargin;
                        layoutParams2.weight = 1.0f;
                        iconView = (PagedViewIcon) this.launcher.getLayoutInflater().inflate(R.layout.apps_customize_application, null);
                        iconView.setId(j + 1000);
                        ((ViewGroup) convertView).addView(iconView, j + 1, layoutParams2);
                    }
                    iconView.setPadding(iconView.getPaddingLeft(), (this.iconHeight - this.layoutConfig.cellHeight) / 2, iconView.getPaddingRight(), 0);
                    ((PagedViewIcon) iconView).applyFromApplicationInfo((AppInfo2) itemInfo, this.pagedView);
                    iconView.setOnClickListener(this.pagedView);
                } else {
                    ((ViewGroup) convertView).removeView(childView);
                    // A folder item always gets a newly inflated FolderIcon, marked as shown in
                    // the drawer, in place of whatever the slot held.
                    final FolderInfo2 folderInfo = (FolderInfo2) itemInfo;
                    final FolderPageState folderPageState = this.launcher.iconCache;
                    iconView = FolderIcon.inflateWithLayout(R.layout.folder_icon, this.launcher, null, folderInfo);
                    ((FolderIcon) iconView).setShowInDrawer(true);
                    final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    layoutParams3.rightMargin = iconRightMargin;
                    layoutParams3.weight = 1.0f;
                    iconView.setId(j + 1000);
                    iconView.setPadding(iconView.getPaddingLeft(), (this.iconHeight - this.layoutConfig.cellHeight) / 2, iconView.getPaddingRight(), 0);
                    ((FolderIcon) iconView).getPreviewStyle();
                    ((ViewGroup) convertView).addView(iconView, j + 1, layoutParams3);
                }
                // Long click is attached only outside the NEWWIDGETS tab, while touch and key
                // events for the slot always go to the paged view.
                if (!TextUtils.equals(this.pagedView.currentTabTag, "NEWWIDGETS")) {
                    iconView.setOnLongClickListener(this.pagedView);
                }
                iconView.setOnTouchListener(this.pagedView);
                iconView.setOnKeyListener(this.pagedView);
            } else {
                // Empty columns keep an icon bound to a blank AppInfo2 with its listeners cleared,
                // so every row keeps maxColumns slots and the filler slots do nothing when tapped.
                final LinearLayout.LayoutParams layoutParams4;
                if (childView instanceof PagedViewIcon) {
                    iconView = childView;
                } else {
                    ((ViewGroup) convertView).removeView(childView);
                    layoutParams4 = new LinearLayout.LayoutParams(this.iconWidth, this.iconHeight);
                    layoutParams4.rightMargin = this.iconRightMargin;
                    layoutParams4.weight = 1.0f;
                    iconView = (PagedViewIcon) this.launcher.getLayoutInflater().inflate(R.layout.apps_customize_application, null);
                    iconView.setId(j + 1000);
                    ((ViewGroup) convertView).addView(iconView, j + 1, layoutParams4);
                }
                iconView.setPadding(iconView.getPaddingLeft(), (this.iconHeight - this.layoutConfig.cellHeight) / 2, iconView.getPaddingRight(), 0);
                ((PagedViewIcon) iconView).applyFromApplicationInfo(new AppInfo2(), this.pagedView);
                iconView.setOnClickListener(null);
                if (!TextUtils.equals(this.pagedView.currentTabTag, "NEWWIDGETS")) {
                    iconView.setOnLongClickListener(null);
                }
                iconView.setOnTouchListener(null);
                iconView.setOnKeyListener(null);
            }
        }
        // The title is half a cell wide and one cell high; its text shows only on a section's
        // first row, and otherwise it is INVISIBLE, which keeps its space in the row.
        final TextView textView = (TextView) convertView.findViewById(androidx.loader.R.id.title);
        textView.setWidth((int) (this.layoutConfig.cellSize * 0.5));
        textView.setHeight(this.layoutConfig.cellHeight);
        textView.setPadding(textView.getPaddingLeft(), (this.iconHeight - this.layoutConfig.cellHeight) / 2, textView.getPaddingRight(), 0);
        if (Launcher.sUseCustomTextColor) {
            textView.setTextColor(this.launcher.getResources().getColor(R.color.fast_scroll_bar_color));
        }
        final int sectionForPosition = this.getSectionForPosition(position);
        // Example: with starts {0, 3, 7}, row 3 maps to section 1, which starts at 3, so the label
        // shows; row 4 also maps to section 1, but 3 != 4, so the label is hidden.
        if (this.getPositionForSection(sectionForPosition) == position) {
            textView.setText(this.sectionLabels[sectionForPosition].toString());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        if (!this.sectionsVisible) {
            textView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Walks the rows counting items and returns the row index when the running count equals
     * position. An empty list gives 0, and a position past the last item returns the total item
     * count instead of a row. Example: rows of sizes 4 and 2 with position 5 return row 1, while
     * position 6 returns 6.
     */
    public final int getGroupForPosition(final int position) {
        int result = 0;
        if (this.groups.size() <= 0) {
            return result;
        }
        int count = 0;
        for (int i = 0; i < this.groups.size(); ++i) {
            final Iterator<Object> iterator = ((ArrayList<Object>) this.groups.get(i)).iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (position == count) {
                    result = i;
                    return result;
                }
                ++count;
            }
            result = count;
        }
        return result;
    }

    /**
     * Sets the pinned header text from the section of the given row when labels exist, sets the
     * background and text colour to 0, which is fully transparent, and scales alpha from 0–255 to
     * view alpha 0–1, so 128 gives about 0.5.
     */
    public final void bindSectionHeader(final TextView textView, final int position, final int alpha) {
        final int sectionForPosition = this.getSectionForPosition(position);
        if (this.sectionLabels != null && this.sectionLabels.length != 0) {
            textView.setText(this.sectionLabels[sectionForPosition].toString());
        }
        textView.setBackgroundColor(0);
        textView.setTextColor(0);
        textView.setAlpha(alpha / 255.0f);
    }

    /**
     * Every scroll event passes the first visible row to the list so it can update its pinned
     * header; the list must be a PinnedHeaderListView or the cast fails.
     */
    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        ((PinnedHeaderListView) absListView).updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
    }
}
