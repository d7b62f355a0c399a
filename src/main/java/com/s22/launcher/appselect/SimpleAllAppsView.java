/*
 * Shows installed apps as pages of checkable icon cells and tracks which components the user has
 * picked. refreshItems builds the ordered items list from the model's apps, filtering by selection
 * type and putting already selected apps first, then derives pageCount from the grid size;
 * syncPages creates that many SimpleCellLayout pages and syncPageItems fills one page from items.
 * Taps reach onClick, which toggles membership in selectedComponents up to selectLimit, and the
 * host reads the result through getSelectedComponents.
 */
package com.s22.launcher.appselect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppGridConfig;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.ItemFilter2;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.PagedView;
import com.s22.launcher.PageMarkerIcon;
import com.s22.launcher.WorkspaceLayoutParams;
import com.s22launcher.galaxy.launcher.R;

import app.appselect.CheckableTextView;
import app.appselect.SimpleCellLayout;
import app.collections.TaskRunnable;
import app.loadingicon.FastBitmapDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleAllAppsView extends PagedView implements View.OnClickListener {
    public final static int DEFAULT_MODE = 0;

    /**
     * Cap on selected components, 1000 unless the hosting activity sets it; only additions are
     * checked against it.
     */
    public int selectLimit = 1000;

    /**
     * Display order built by refreshItems and read by syncPageItems through each page's back
     * reference.
     */
    public ArrayList items;
    /**
     * Number of pages derived from items; syncPages creates exactly this many.
     */
    public int pageCount;
    public LauncherModel model;

    public AppGridConfig provider;
    /**
     * Insertion-ordered set of picked components; because it is a set, tapping an already selected
     * app removes it instead of adding a duplicate.
     */
    public LinkedHashSet selectedComponents;

    public SimpleAllAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAllAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);

        AppContextHolder appContext = AppContextHolder.getInstance(context);

        AppContextHolder.ProfileManager itemFitler = appContext.profileManager.profile != null ? appContext.profileManager : null;
        // Without a profile there is no grid config for provider, so the host activity is finished
        // and the constructor returns before selectedComponents is created.
        if (itemFitler == null) {
            ((Activity) context).finish();
            return;
        }

        provider = itemFitler.profile;
        model = appContext.model;
        setAlwaysDrawnWithCacheEnabled(false);

        PackageManager packageManager = context.getPackageManager();

        Map map = new HashMap();
        selectedComponents = new LinkedHashSet();
    }

    public final PageMarkerIcon getPageIndicatorMarker(int pageIndex) {
        // Every page gets the same marker icon; pageIndex is not used.
        return new PageMarkerIcon(R.drawable.ic_pageindicator_current_night);
    }

    public final ArrayList getSelectedComponents() {
        // Copies the set into a list in the order the components were selected.
        final ArrayList retList = new ArrayList();
        final Iterator iterator = selectedComponents.iterator();
        while (iterator.hasNext()) {
            final ComponentName cmp = (ComponentName) iterator.next();
            retList.add(cmp);
        }
        return retList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        View pageIndicator = getPageIndicator();
        if (pageIndicator != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Object layoutParams = pageIndicator.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Sets a 5dp top margin on the indicator, converted to pixels for the current density;
            // this assumes its layout params are margin params.
            marginLayoutParams.topMargin = LauncherFlags.dpToPx(5.0F, metrics);
        }
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child, false);
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof AppInfo2) {
            AppInfo2 item = (AppInfo2) tag;
            ComponentName component = item.componentName;
            LinkedHashSet components = this.selectedComponents;

            // A tap on a selected app always deselects it, even when the limit is reached.
            if (components.contains(component)) {
                components.remove(component);
            } else {
                // At the limit the addition is refused: with selectLimit 4 and 4 picked, a fifth
                // tap shows the message and returns with the set unchanged. The 0 duration is
                // Toast.LENGTH_SHORT.
                if (components.size() >= this.selectLimit) {
                    Toast.makeText(getContext(), getContext()
                            .getString(R.string.app_select_limit, this.selectLimit), 0).show();

                    if (!(view instanceof CheckableTextView)) {
                        return;
                    } else {
                        CheckableTextView checkableTextView = (CheckableTextView) view;
                        checkableTextView.locked = true;
                        checkableTextView.toggle();
                        return;
                    }
                }
                components.add(component);
            }
        }
    }

    public final void refreshItems(int type) {

        ArrayList arraylist = null;
        List applist = null;

        switch (type) {
            default:
                break;

            case -200:
            case -101:
            case -100:
                applist = model.mBgDataModel.apps;
                // Works on a shallow copy so filtering and sorting do not reorder or shrink the
                // model's own list.
                arraylist = (ArrayList) ((ArrayList) applist).clone();

                // 把已经添加过的排到前面
                ArrayList appFinallys;
                appFinallys = new ArrayList();
                // Collects the selected apps from the unfiltered copy so they can be placed first
                // later.
                for (int i = 0; i < arraylist.size(); i++) {
                    AppInfo2 app = (AppInfo2) arraylist.get(i);
                    if (this.selectedComponents.contains(app.componentName)) {
                        appFinallys.add(app);
                    }
                }

                Context context = getContext();
                Launcher.filterAppList(context, (List<AppInfo2>) arraylist);
                // For -200 the drawer filter is applied and selected apps stay in the main list;
                // for -100 and -101 they are removed from it here, since they are put back at the
                // front below.
                if (type == -200) {
                    getContext();
                    Launcher.filterDrawerApps((List) arraylist);
                } else {
                    getContext();
                    ArrayList selectedList = getSelectedComponents();
                    ArrayList delArray = new ArrayList();
                    // Matches on ComponentName.compareTo equal to zero, collecting matches first
                    // and removing them after the loop so the list is not changed while being
                    // iterated.
                    for (AppInfo2 appInfo : (List<AppInfo2>) arraylist) {
                        for (int j = 0; j < selectedList.size(); j++) {
                            ComponentName cmp = (ComponentName) selectedList.get(j);
                            if (cmp.compareTo(appInfo.componentName) == 0) {
                                delArray.add(appInfo);
                                break;
                            }
                        }
                    }
                    arraylist.removeAll(delArray);
                    delArray.clear();
                }
                // Both lists are sorted by app name separately, then the selected ones are
                // inserted at index 0, e.g. selected {C, A} and others {D, B} give A, C, B, D.
                Collections.sort(arraylist, com.s22.launcher.AppsCustomizePagedView.getAppNameComparator());
                Collections.sort((List<AppInfo2>) appFinallys, com.s22.launcher.AppsCustomizePagedView.getAppNameComparator());
                arraylist.addAll(0, appFinallys);
                break;
        }
        items = arraylist;

        int orientation = getResources().getConfiguration().orientation;
        // Landscape phones (orientation 2) use 3 rows and portrait phones 4, with 4 columns;
        // tablets use 4 by 7. These must match the sizes syncPages gives each page, or the page
        // count and page capacity disagree.
        int maxRowCount = orientation == 2 ? 3 : 4;
        int maxColCount = 4;
        if (getResources().getBoolean(R.bool.is_tablet)) {
            maxRowCount = 4;
            maxColCount = 7;
        }

        final int itemsPerPage = maxRowCount * maxColCount;
        // Rounds up so a partial page still gets a page: 30 apps at 16 per page give 2 pages, and
        // at 12 per page give 3.
        pageCount = (int) Math.ceil((float) items.size() / itemsPerPage);

        final int padding = getResources().getDimensionPixelSize(R.dimen.apps_select_view_padding);
        setPadding(padding, padding, padding, padding);
        setPageSpacing(padding);

        post(new TaskRunnable(this, 19));
    }

    @Override
    public final void syncPageItems(int coordinate, boolean immediate) {
        SimpleCellLayout cellLayout = (SimpleCellLayout) getPageAt(coordinate);
        // Rebuilds the page's children from scratch on each sync, so stale cells never remain.
        cellLayout.removeAllViewsInLayout();

        int itemsPerPage = cellLayout.columns * cellLayout.rows;
        // Page capacity comes from the page's own grid, e.g. page 1 of a 4 by 4 grid with 30 items
        // covers indices 16 to 29, since endIndex is min(32, 30).
        int startIndex = coordinate * itemsPerPage;
        SimpleAllAppsView apps = cellLayout.allAppsView;
        List appList = apps.items;

        Set mSelections = apps.selectedComponents;
        int endIndex = Math.min(startIndex + itemsPerPage, appList.size());

        for (int index = startIndex; index < endIndex; index++) {
            final AppInfo2 app = (AppInfo2) appList.get(index);
            final CheckableTextView checkableTextView = new CheckableTextView(cellLayout.getContext());
            checkableTextView.locked = false;
            checkableTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            checkableTextView.setMaxLines(1);
            checkableTextView.setEllipsize(TextUtils.TruncateAt.END);

            Resources resources = cellLayout.getContext().getResources();
            final Drawable checkMark = resources.getDrawable(R.drawable.folder_select);
            checkableTextView.checkMark = checkMark;
            Bitmap icon = app.iconBitmap;

            Drawable iconDrawable = new FastBitmapDrawable(icon, 0, false);
            //强行统一尺寸
            iconDrawable.setBounds(new Rect(0, 0, (int) (cellLayout.cellWidth * 0.8), (int) (cellLayout.cellWidth * 0.8)));
            checkableTextView.setCompoundDrawables(null, iconDrawable, null, null);
            checkableTextView.setText(app.title);
            checkableTextView.setTextSize(apps.provider.desktopTextSize);
            // Taps go back to this view's onClick, which reads the tag set below to find the app.
            checkableTextView.setOnClickListener(apps);

            // Checked state is taken from the current selection, so re-syncing a page restores its
            // check marks.
            checkableTextView.setChecked(mSelections.contains(app.componentName));
            checkableTextView.setTag(app);

            // Cells fill row by row: in a 4-column page the item at offset 5 lands at row 1,
            // column 1.
            int row = (index - startIndex) / cellLayout.columns;
            int col = (index - startIndex) % cellLayout.columns;
            com.s22.launcher.appselect.SimpleCellLayout.LayoutParams layoutParams = new com.s22.launcher.appselect.SimpleCellLayout.LayoutParams(-1, -1);
            layoutParams.cellX = col;
            layoutParams.cellY = row;

            if ((col >= 0) && (col <= (cellLayout.columns - 1)) && (row >= 0) && (row <= (cellLayout.rows - 1))) {
                cellLayout.addView(checkableTextView, layoutParams);
            }
        }
    }

    @Override
    public final void syncPages() {
        // Discards existing pages so that pageCount fresh pages replace them.
        removeAllViews();

        WorkspaceLayoutParams layoutParams = new WorkspaceLayoutParams(-2, -2);

        Context context = getContext();
        for (int i = 0; i < pageCount; i++) {
            SimpleCellLayout cellLayout = new SimpleCellLayout(context);
            // Each page keeps a back reference to this view, which syncPageItems uses to reach
            // items, the selection, the text size and the click listener.
            cellLayout.allAppsView = this;

            Resources resources = context.getResources();
            cellLayout.cellWidth = resources.getDimensionPixelSize(R.dimen.apps_select_cell_width);
            cellLayout.cellHeight = resources.getDimensionPixelSize(R.dimen.apps_select_cell_height);
            int gap = resources.getDimensionPixelSize(R.dimen.apps_select_icon_gap);
            cellLayout.gapY = gap;
            cellLayout.gapX = gap;

            int orientation = cellLayout.getResources().getConfiguration().orientation;

            boolean isLandscape = orientation == 2 ? true : false;
            cellLayout.columns = 4;
            // Grid sizes mirror those used in refreshItems to compute pageCount.
            cellLayout.rows = isLandscape ? 3 : 4;

            if (cellLayout.getResources().getBoolean(R.bool.is_tablet)) {
                cellLayout.rows = 4;
                cellLayout.columns = 7;
            }
            addView(cellLayout, layoutParams);
        }
    }
}
