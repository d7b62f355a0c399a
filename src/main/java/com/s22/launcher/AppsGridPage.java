/*
 * Drawer page that shows app and folder items in a FolderGridView. loadContent resets the grid's
 * layers and views, picks the items for this page's tab from the owning AppsCustomizePagedView,
 * builds a fresh AppGridAdapter around them and attaches it to the grid. Touch dispatch, scrolling
 * and the drawing-cache toggle all act on that grid, which clearLayers and
 * setChildrenDrawingCacheEnabled use without a null check.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.prefs.PrefHelper;
import com.s22.launcher.widget.RulerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class AppsGridPage extends BaseAppsView {
    public AppGridConfig dragHelper;
    /**
     * While true, downward drags are swallowed in dispatchTouchEvent instead of reaching the
     * children.
     */
    public boolean isScrolling;
    public Launcher launcher;
    public AppGridAdapter adapter;
    public FolderGridView pagedGrid;
    public sections.Callback2 sectionIndexer;
    public RulerView rulerView;
    /**
     * Y of the last ACTION_DOWN, the reference for judging a move as downward.
     */
    public float touchStartY;

    /**
     * Collects every FolderInfo2 in LauncherModel.sFolders into a new list and sorts it with
     * AppSortComparator mode 0; no apps are included.
     */
    public static ArrayList getSortedApps() {
        ArrayList folders = new ArrayList();
        for (FolderInfo2 folderInfo : LauncherModel.sFolders.values()) {
            folders.add(folderInfo);
        }
        Collections.sort(folders, new AppSortComparator(0));
        return folders;
    }

    @Override
    public final void clearLayers() {
        // Undoes whichever of the two drawing options loadContent turned on, then detaches all
        // grid children and drops this page's own layer.
        if (pagedGrid.isHardwareAccelerated()) {
            FolderGridView folderGridView = pagedGrid;
            folderGridView.setLayerType(LAYER_TYPE_NONE, null);
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        pagedGrid.removeAllViewsInLayout();
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A move counts as downward when its Y exceeds the DOWN position; for example,
                // down at 300 and a move to 320 gives 20 > 0, so the event is consumed and
                // children never see it.
                if (isScrolling && motionEvent.getY() - touchStartY > 0.0f) {
                    return true;
                }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void jumpToPosition(int position) {
        pagedGrid.setSelection(position);
        currentPosition = position;
    }

    @Override
    public final void scrollToPosition(int n) {
        pagedGrid.smoothScrollToPosition(n, 0);
        Object item = pagedGrid.getAdapter().getItem(n);
        // The adapter item is read before the delay, and DelayedSelectRunnable gets it with the
        // position 500 ms later, after the smooth scroll has started.
        postDelayed(new DelayedSelectRunnable(this, item, n), 500L);
    }

    @Override
    public final void clearKeyListeners() {
        ViewGroup viewGroup = getShortcutsAndWidgets();
        int n = viewGroup.getChildCount();
        for (int i = 0; i < n; i++) {
            viewGroup.getChildAt(i).setOnKeyListener(null);
        }
    }

    @Override
    public final void loadContent() {
        if (pagedGrid != null) {
            clearLayers();
            AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) pagedView;
            ArrayList apps = new ArrayList();
            ArrayList folders = new ArrayList();
            // Any tab other than "APPS" is treated as a category title; the first category with an
            // equal title supplies the items and no folders are shown.
            if (!TextUtils.equals(tabName, "APPS")) {
                boolean found = false;
                for (Object entry : appsCustomizePagedView.mCategories) {
                    AppCategory category = (AppCategory) entry;
                    if (TextUtils.equals(tabName, category.title)) {
                        apps.addAll(category.items);
                        folders.clear();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // No category matches this tab, so show all apps
                    apps.addAll(appsCustomizePagedView.mApps);
                    folders = getSortedApps();
                }
            } else {
                apps.addAll(appsCustomizePagedView.mApps);
                folders = getSortedApps();
            }
            ArrayList allItems = new ArrayList();
            // Sort preference value 3 applies only on the APPS tab, where the prebuilt
            // mSortedItems list replaces the folders-then-apps order used otherwise.
            if (PrefHelper.getAppsSortNewSecond(launcher) == 3 && TextUtils.equals(tabName, "APPS")) {
                allItems.addAll(appsCustomizePagedView.mSortedItems);
            } else {
                allItems.addAll(folders);
                allItems.addAll(apps);
            }
            FolderGridView folderGridView = pagedGrid;
            AppGridAdapter appGridAdapter = new AppGridAdapter();
            appGridAdapter.viewCache = new HashMap();
            appGridAdapter.attachedGrid = null;
            appGridAdapter.items = allItems;
            appGridAdapter.visibleItems = new ArrayList();
            appGridAdapter.launcher = launcher;
            appGridAdapter.pagedView = appsCustomizePagedView;
            appGridAdapter.gridView = folderGridView;
            appGridAdapter.twoLineLabels = PreferenceManager.getDefaultSharedPreferences(appGridAdapter.launcher)
                    .getBoolean("pref_drawer_display_label_as_two_lines", false);
            appGridAdapter.gridConfig = AppContextHolder.getInstance(appGridAdapter.launcher).profileManager.profile;
            // Rows are 10% taller than a cell; for example, cellHeight 100 gives 110 after
            // truncation to int.
            appGridAdapter.itemHeight = (int) (appGridAdapter.gridConfig.cellHeight * 1.1f);
            // Labels share one size only in landscape, and only when the drawer text and label
            // sizes are equal.
            appGridAdapter.sameLabelSize = appGridAdapter.gridConfig.isLandscape
                    && appGridAdapter.gridConfig.drawerTextSize == appGridAdapter.gridConfig.drawerLabelSize;
            adapter = appGridAdapter;
            // The items are updated with the pager's appFilter before setAdapter, and attachedGrid
            // is filled in only after the grid has the adapter.
            adapter.updateItems(false, appsCustomizePagedView.appFilter);
            pagedGrid.setAdapter(adapter);
            adapter.attachedGrid = pagedGrid;
            // A grid that is not hardware accelerated gets a hardware layer; an accelerated one
            // instead gets drawing caches on this page and on each grid child.
            if (!pagedGrid.isHardwareAccelerated()) {
                pagedGrid.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                setChildrenDrawnWithCacheEnabled(true);
                setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // Only nine-patch backgrounds give padding to copy: their top and bottom padding goes to
        // the grid, with a fixed 5 on the left and 15 on the right, and the grid is skipped while
        // still null.
        if (drawable instanceof NinePatchDrawable) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            if (pagedGrid != null) {
                pagedGrid.setPadding(5, rect.top, 15, rect.bottom);
            }
        }
    }

    @Override
    public final void setChildrenDrawingCacheEnabled(boolean enable) {
        int childCount = pagedGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = pagedGrid.getChildAt(i);
            view.setDrawingCacheEnabled(enable);
            // Enabling also builds each child's cache at once with auto-scaling, while disabling
            // only clears the flag.
            if (Boolean.valueOf(enable).booleanValue()) {
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    public final void setGridSize(int columnHeight, int columnWidth) {
        super.setGridSize(columnHeight, columnHeight);
    }

    public AppsGridPage(Context context, PagedViewWithDraggableItems view, String tabName) {
        super(context, view, tabName);
    }
}
