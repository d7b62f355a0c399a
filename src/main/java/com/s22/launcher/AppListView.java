/*
 * Shows the app drawer as a sectioned list with a pinned header. rebuildList gathers the apps for
 * this view's tab plus the sorted folders from getSortedApps. It then builds a fresh
 * SectionedAppListAdapter sized from deviceProfile, fills its sections either by install age
 * through addCategories or by first letter of a sort key, and wires the adapter and a side header
 * view into listView. scrollToSection and scrollToSectionDelayed map a flat item position to a
 * group through that adapter, so they rely on rebuildList having run. Touch dispatch and the
 * background setters adjust gesture handling and list padding around the same list.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.iconpack2.WordLocaleUtils;
import app.prefs.PrefHelper;
import app.sidebar.HeaderClickListener;
import sections.Callback2;
import com.s22.launcher.list.PinnedHeaderListView;
import com.s22.launcher.widget.RulerView;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class AppListView extends BaseAppsView {
    /**
     * Replaced with a new instance on every rebuildList; scrollToSectionDelayed reads its groups,
     * so it always reflects the last rebuild.
     */
    public SectionedAppListAdapter adapter;
    /**
     * Its cell size, cell height and maxRows drive the icon and header sizing in rebuildList.
     */
    public AppGridConfig deviceProfile;
    /**
     * While true, dispatchTouchEvent swallows downward moves instead of passing them on.
     */
    public boolean headerDragging;
    /**
     * Supplies resources, preferences, sortCallback and the apps paged view to each new adapter.
     */
    public Launcher launcher;
    /**
     * Y of the last ACTION_DOWN, the baseline for deciding whether a later move goes downward.
     */
    public float lastTouchY;
    public PinnedHeaderListView listView;
    public RulerView ruler;

    /**
     * Collects the folder entries of LauncherModel.sFolders, not apps, into a new list sorted by
     * SwitchComparator(1); rebuildList places them ahead of the apps.
     */
    public static ArrayList getSortedApps() {
        ArrayList arrayList = new ArrayList();
        Iterator it = LauncherModel.sFolders.values().iterator();
        while (it.hasNext()) {
            arrayList.add((FolderInfo2) it.next());
        }
        Collections.sort(arrayList, new SwitchComparator(1));
        return arrayList;
    }

    @Override
    public final void clearLayers() {
        // Layer type 0 is View.LAYER_TYPE_NONE. The list's layer or child drawing cache is turned
        // off, its children are removed, and this view's layer is dropped; rebuildList calls this
        // before creating a new adapter.
        PinnedHeaderListView pinnedHeaderListView = this.listView;
        if (pinnedHeaderListView.isHardwareAccelerated()) {
            pinnedHeaderListView.setLayerType(0, null);
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        pinnedHeaderListView.removeAllViewsInLayout();
        setLayerType(0, null);
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On ACTION_DOWN the Y is recorded. While headerDragging is set, a later ACTION_MOVE below
        // that point (down at 300, move to 320) returns true and never reaches the children;
        // upward moves and all other actions go through normally.
        int action = motionEvent.getAction();
        if ((action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && this.headerDragging && motionEvent.getY() - this.lastTouchY > 0.0f) {
                return true;
            }
        } else {
            this.lastTouchY = motionEvent.getY();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public AppListView(Context context, PagedViewWithDraggableItems pagedView, String tabName) {
        super(context, pagedView, tabName);
    }

    @Override
    public final void scrollToSection(int position) {
        // position is a flat item index; the list's current adapter maps it to its group, and that
        // group index is passed to setSelection, which jumps without animation.
        this.listView.setSelection(((SectionedAppListAdapter) this.listView.getAdapter()).getGroupForPosition(position));
    }

    @Override
    public final void scrollToSectionDelayed(int position) {
        // Same position-to-group mapping, read through the adapter field and followed by a smooth
        // scroll rather than a jump.
        int groupForPosition = this.adapter.getGroupForPosition(position);
        this.listView.smoothScrollToPosition(groupForPosition);
        // Walks the groups in flat order to find the item at that position; selectedItem stays null
        // if position is past the last item.
        ArrayList<ArrayList<Object>> groups = this.adapter.groups;
        Object selectedItem = null;
        if (groups.size() > 0) {
            int flatIndex = 0;
            boolean found = false;
            // Once set, found ends the outer loop; the inner loop still finishes the current group,
            // which is harmless since flatIndex then exceeds position.
            for (int groupIndex = 0; groupIndex < groups.size() && !found; groupIndex++) {
                ArrayList<Object> group = groups.get(groupIndex);
                for (int childIndex = 0; childIndex < group.size(); childIndex++) {
                    if (position == flatIndex) {
                        selectedItem = group.get(childIndex);
                        found = true;
                    }
                    flatIndex++;
                }
            }
        }
        // After 500 ms a BindCallbackTask receives the item found: groups [[a, b], [c]] with
        // position 2 give c, and a position past the end passes null.
        postDelayed(new BindCallbackTask(3, this, selectedItem), 500L);
    }

    @Override
    public final void onHide() {
    }

    @Override // com.s22.launcher.BaseAppsView
    public final void rebuildList() {
        ArrayList appsSortNewSecond = new ArrayList();
        // Nothing can be filled before listView exists, so the whole rebuild is skipped, including
        // clearing layers.
        if (this.listView == null) {
            return;
        }
        clearLayers();
        System.gc();
        ArrayList arrayList = new ArrayList();
        AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) this.pagedView;
        // The "APPS" tab, and any other tab whose name matches no category title, get all apps
        // plus the sorted folders; a tab matching a category gets only that category's items and
        // no folders.
        if (!TextUtils.equals(this.tabName, "APPS")) {
            Iterator it = appsCustomizePagedView.mCategories.iterator();
            while (true) {
                if (!it.hasNext()) {
                    arrayList.addAll(appsCustomizePagedView.mApps);
                    appsSortNewSecond = getSortedApps();
                    break;
                }
                AppCategory appCategory = (AppCategory) it.next();
                if (TextUtils.equals(this.tabName, appCategory.title)) {
                    arrayList.addAll(appCategory.items);
                    appsSortNewSecond.clear();
                    break;
                }
            }
        } else {
            arrayList.addAll(appsCustomizePagedView.mApps);
            appsSortNewSecond = getSortedApps();
        }
        PinnedHeaderListView pinnedHeaderListView = this.listView;
        SectionedAppListAdapter sectionedAppListAdapter = new SectionedAppListAdapter();
        sectionedAppListAdapter.sectionsVisible = true;
        sectionedAppListAdapter.sectionNames = new ArrayList();
        sectionedAppListAdapter.sectionStartPositions = new ArrayList();
        new HashMap();
        sectionedAppListAdapter.groups = new ArrayList();
        sectionedAppListAdapter.iconRightMargin = 0;
        Launcher launcher = this.launcher;
        sectionedAppListAdapter.launcher = launcher;
        sectionedAppListAdapter.container = pinnedHeaderListView;
        sectionedAppListAdapter.pagedView = launcher.appsPagedView;
        PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_drawer_display_label_as_two_lines", false);
        this.adapter = sectionedAppListAdapter;
        // The sort mode read here picks the sectioning further down.
        int appsSortNewSecond2 = PrefHelper.getAppsSortNewSecond(launcher);
        SectionedAppListAdapter sectionedAppListAdapter2 = this.adapter;
        getWidthGap();
        getHeightGap();
        AppGridConfig appGridConfig = this.deviceProfile;
        sectionedAppListAdapter2.layoutConfig = appGridConfig;
        // Icon width is the larger of cellHeight and cellSize.
        sectionedAppListAdapter2.iconWidth = Math.max(appGridConfig.cellHeight, appGridConfig.cellSize);
        Launcher appCompatActivity = sectionedAppListAdapter2.launcher;
        int integer = appCompatActivity.getResources().getInteger(R.integer.drawer_vertical_cate_padding);
        // Row height is cellHeight times 1.3 plus a resource padding, raised to fill the container
        // once it is measured: cellHeight 100 and padding 20 give 150; a container measured at 900
        // with maxRows 5 gives 180, so 180 is used.
        sectionedAppListAdapter2.iconHeight = (int) ((appGridConfig.cellHeight * 1.3d) + integer);
        View view = sectionedAppListAdapter2.container;
        if (view.getMeasuredHeight() > 0 && appGridConfig.maxRows > 0) {
            sectionedAppListAdapter2.iconHeight = Math.max(sectionedAppListAdapter2.iconHeight, view.getMeasuredHeight() / appGridConfig.maxRows);
        }
        // Right margin is the absolute gap between the right edge of a freshly created icon
        // drawable and iconWidth; it is halved when the desktop grid row resource is 4.
        sectionedAppListAdapter2.iconRightMargin = Math.abs(LauncherFlags.createIconDrawable(appCompatActivity, null, 2).getBounds().right - sectionedAppListAdapter2.iconWidth);
        if (appCompatActivity.getResources().getInteger(R.integer.config_desktop_grid_row) == 4) {
            sectionedAppListAdapter2.iconRightMargin /= 2;
        }
        // Modes 1 and 2 group apps by install age; any other mode groups them by first letter
        if (appsSortNewSecond2 == 1) {
            addCategories(this.adapter, arrayList, appsSortNewSecond, 1);
        } else if (appsSortNewSecond2 != 2) {
            SectionedAppListAdapter sectionedAppListAdapter3 = this.adapter;
            // In letter mode the folders go first, in a "#" section, before any app is added.
            sectionedAppListAdapter3.addItemsToSection("#", new ArrayList(appsSortNewSecond));
            WordLocaleUtils instance = WordLocaleUtils.getInstance();
            Callback2 callback2 = this.launcher.sortCallback;
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                AppInfo2 appInfo2 = (AppInfo2) it2.next();
                if (appInfo2 != null) {
                    CharSequence l = appInfo2.title;
                    if (TextUtils.isEmpty(l)) {
                        // Apps with an empty title land in "#".
                        sectionedAppListAdapter3.addAppToSection("#".toUpperCase(), appInfo2);
                    } else {
                        // The launcher's sortCallback supplies the sort key when it is set;
                        // otherwise the key is the title's pinyin from WordLocaleUtils.
                        String b = callback2 != null ? callback2.getSortKey(l.toString()) : instance.getPinyin(l.toString());
                        // An app whose sort key comes back empty is added to no section.
                        if (!TextUtils.isEmpty(b)) {
                            // The section name is the key's first character, upper-cased: a key
                            // "maps" files the app under "M".
                            String substring = b.substring(0, 1);
                            int codePointAt = substring.codePointAt(0);
                            // Digits and non-breaking spaces go into the "#" section
                            if (!TextUtils.isEmpty(substring)) {
                                char charAt = substring.charAt(0);
                                if ('0' <= charAt && '9' >= charAt) {
                                    substring = "#";
                                }
                            }
                            if (codePointAt == 160) {
                                substring = "#";
                            }
                            sectionedAppListAdapter3.addAppToSection(substring.toUpperCase(), appInfo2);
                        }
                    }
                }
            }
        } else {
            addCategories(this.adapter, arrayList, appsSortNewSecond, 2);
        }
        SectionedAppListAdapter sectionedAppListAdapter4 = this.adapter;
        // Section names and start positions collected while filling are copied into the arrays the
        // adapter reads, and the adapter then serves as its own section indexer.
        ArrayList arrayList2 = sectionedAppListAdapter4.sectionNames;
        sectionedAppListAdapter4.sectionLabels = new String[arrayList2.size()];
        for (int i = 0; i < arrayList2.size(); i++) {
            sectionedAppListAdapter4.sectionLabels[i] = (String) arrayList2.get(i);
        }
        ArrayList arrayList3 = sectionedAppListAdapter4.sectionStartPositions;
        sectionedAppListAdapter4.sectionPositions = new Integer[arrayList3.size()];
        for (int i2 = 0; i2 < arrayList3.size(); i2++) {
            sectionedAppListAdapter4.sectionPositions[i2] = (Integer) arrayList3.get(i2);
        }
        sectionedAppListAdapter4.sectionIndexer = sectionedAppListAdapter4;
        // The side header is inflated against listView without attaching it, then sized to one
        // cell wide and the cell height plus 40 pixels tall.
        TextView textView = (TextView) LayoutInflater.from(this.launcher).inflate(R.layout.pinned_header_listview_side_header, this.listView, false);
        PinnedHeaderListView pinnedHeaderListView2 = this.listView;
        pinnedHeaderListView2.headerView = textView;
        textView.setOnClickListener(new HeaderClickListener(7));
        if (pinnedHeaderListView2.headerView != null) {
            // The fading edge is turned off whenever a header view is set.
            pinnedHeaderListView2.setFadingEdgeLength(0);
        }
        pinnedHeaderListView2.requestLayout();
        textView.setWidth(this.deviceProfile.cellSize);
        textView.setHeight(this.deviceProfile.cellHeight + 40);
        this.listView.setAdapter(this.adapter);
        PinnedHeaderListView pinnedHeaderListView3 = this.listView;
        pinnedHeaderListView3.fadeEnabled = true;
        // Without hardware acceleration the list gets layer type 2 (View.LAYER_TYPE_HARDWARE);
        // with it, child drawing caches are enabled and built instead.
        if (!pinnedHeaderListView3.isHardwareAccelerated()) {
            this.listView.setLayerType(2, null);
            return;
        } else {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
            return;
        }
    }

    /**
     * Fills the adapter by install age. Folders, when there are any, come first as their own
     * section, and empty age buckets produce no section. Mode 2 lists the buckets oldest first;
     * every other mode lists them newest first.
     */
    public final void addCategories(SectionedAppListAdapter sectionedAppListAdapter, ArrayList apps, ArrayList folders, int mode) {
        Resources resources = this.launcher.getResources();
        if (folders.size() > 0) {
            sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_folder), new ArrayList(folders));
        }
        ArrayList installedToday = new ArrayList();
        ArrayList installedThisWeek = new ArrayList();
        ArrayList installedThisMonth = new ArrayList();
        ArrayList installedLongAgo = new ArrayList();
        // Buckets by time since install: one day, one week, 30 days, older
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            AppInfo2 appInfo2 = (AppInfo2) it.next();
            if (appInfo2 != null) {
                // Age is now minus firstInstallTime: an app installed 3 days ago exceeds a day but
                // not a week, so it goes to installedThisWeek. Bounds are inclusive, so exactly
                // one day old still counts as today. Null entries are skipped.
                long currentTimeMillis = System.currentTimeMillis() - appInfo2.firstInstallTime;
                if (currentTimeMillis <= DateUtils.DAY_IN_MILLIS) {
                    installedToday.add(appInfo2);
                } else if (currentTimeMillis <= DateUtils.WEEK_IN_MILLIS) {
                    installedThisWeek.add(appInfo2);
                } else if (currentTimeMillis <= 2592000000L) {
                    installedThisMonth.add(appInfo2);
                } else {
                    installedLongAgo.add(appInfo2);
                }
            }
        }
        if (mode == 2) {
            if (installedLongAgo.size() > 0) {
                sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_long_ago), installedLongAgo);
            }
            if (installedThisMonth.size() > 0) {
                sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_one_month), installedThisMonth);
            }
            if (installedThisWeek.size() > 0) {
                sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_one_week), installedThisWeek);
            }
            if (installedToday.size() > 0) {
                sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_today), installedToday);
            }
            return;
        }
        if (installedToday.size() > 0) {
            sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_today), installedToday);
        }
        if (installedThisWeek.size() > 0) {
            sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_one_week), installedThisWeek);
        }
        if (installedThisMonth.size() > 0) {
            sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_one_month), installedThisMonth);
        }
        if (installedLongAgo.size() > 0) {
            sectionedAppListAdapter.addItemsToSection(resources.getString(R.string.category_installed_long_ago), installedLongAgo);
        }
    }

    @Override // android.view.View
    public final void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        // Only nine-patch backgrounds carry padding to copy. Their top and bottom padding go to
        // listView with fixed sides of 5 left and 15 right; nothing happens while listView is
        // unset.
        if (drawable instanceof NinePatchDrawable) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            View view = this.listView;
            if (view != null) {
                view.setPadding(5, rect.top, 15, rect.bottom);
            }
        }
    }

    @Override // android.view.View
    public final void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // Same padding transfer as setBackground, applied through the older setter.
        if (drawable instanceof NinePatchDrawable) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            View view = this.listView;
            if (view != null) {
                view.setPadding(5, rect.top, 15, rect.bottom);
            }
        }
    }

    @Override // android.view.ViewGroup
    public final void setChildrenDrawingCacheEnabled(boolean z) {
        // Acts only on the rows currently attached to listView; enabling also builds each row's
        // cache at once, with autoScale set to true.
        PinnedHeaderListView pinnedHeaderListView = this.listView;
        int childCount = pinnedHeaderListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = pinnedHeaderListView.getChildAt(i);
            childAt.setDrawingCacheEnabled(z);
            if (z) {
                childAt.buildDrawingCache(true);
            }
        }
    }

    @Override // com.s22.launcher.BaseAppsView
    public final void setGridSize(int i, int i2) {
        super.setGridSize(i, i);
    }
}
