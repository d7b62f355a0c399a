package com.s22.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.popup.LetterSelectionListener;

import java.util.ArrayList;

/**
 * The drawer's paged grid: the launcher's apps, in their order, laid out page after page of
 * {@link #mCellCountX} by {@link #mCellCountY} icons; a tap on an icon starts its app.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener, View.OnKeyListener, LetterSelectionListener {
    /**
     * Null when the context is not a Launcher; then both list branches are skipped and taps launch
     * nothing.
     */
    public Launcher mLauncher;
    public ArrayList<AppInfo2> mApps = new ArrayList<>();
    /**
     * A grid page holds mCellCountX * mCellCountY icons, 20 with these defaults. Both counts must
     * be positive, or i % perPage throws.
     */
    public int mCellCountX = 4;
    public int mCellCountY = 5;
    /** What the pages show: 1 is the apps, set when the tab switches to them. */
    public int contentType;
    /** The drawer's app groups (its tabs besides "APPS"), in order. */
    public ArrayList<AppCategory> mCategories = new ArrayList<>();
    public boolean mCategoriesLoaded;
    /** Apps and folders in the drawer's order. */
    public ArrayList mSortedItems = new ArrayList();
    /** Items held at the top of a vertical or horizontal list. */
    public ArrayList mTopItems = new ArrayList();
    /** The drawer's folders and other items listed with the apps in mSortedItems. */
    public final ArrayList extraItems = new ArrayList();
    /** "Vertical", "Horizontal" or a paged value of pref_drawer_slide_orientation_values. */
    public String mSlideOrientation;
    public boolean mListMode;
    public int mDrawerStyle;
    /** The tab shown: "APPS", a group title or "NEWWIDGETS". */
    public String currentTabTag;
    /** Which items the drawer's grid pages show; null shows them all. */
    public ItemFilter appFilter;
    /** The drawer page last switched to. */
    public static int currentPage;

    public AppsCustomizePagedView(Context context) {
        this(context, null);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
    }

    /** Builds the pages again from {@link #mApps}, keeping the current page when it still exists. */
    public void refreshPages() {
        // Read before removeAllViews empties the pager. It is restored, clamped, once the pages
        // are rebuilt.
        int current = getCurrentPage();
        removeAllViews();
        // The saved drawer style: "Vertical" shows the apps as one scrolled grid page, "Vertical
        // Section" and "List" as one sectioned list page; "Horizontal" pages the grid.
        mSlideOrientation = app.prefs.PrefHelper.getDrawerSlideOrientation(getContext());
        String[] styles = getResources().getStringArray(com.s22launcher.galaxy.launcher.R.array.pref_drawer_slide_orientation_values);
        mListMode = app.prefs.PrefHelper.isDrawerVerticalSlide(getContext());
        // styles needs at least two entries. Both list branches return, so the paged grid below is
        // built only outside list mode, or when there is no launcher.
        if (mListMode && mLauncher != null && android.text.TextUtils.equals(styles[1], mSlideOrientation)) {
            AppsGridPage grid = new AppsGridPage(getContext(), this, currentTabTag == null ? "APPS" : currentTabTag);
            grid.launcher = mLauncher;
            grid.pagedGrid = new FolderGridView(getContext());
            grid.pagedGrid.setNumColumns(mCellCountX);
            grid.addView(grid.pagedGrid, new CellLayout.LayoutParams(0, 0, 4, 4));
            addView(grid);
            grid.loadContent();
            return;
        }
        if (mListMode && mLauncher != null) {
            AppListView list = new AppListView(getContext(), this, currentTabTag == null ? "APPS" : currentTabTag);
            list.launcher = mLauncher;
            list.deviceProfile = AppContextHolder.getInstance(mLauncher).profileManager.profile;
            list.listView = new com.s22.launcher.list.PinnedHeaderListView(getContext());
            list.addView(list.listView, new CellLayout.LayoutParams(0, 0, 4, 4));
            addView(list);
            list.rebuildList();
            return;
        }
        // A group's tab shows that group's apps.
        java.util.List<AppInfo2> apps = mApps;
        // There is no break, so when two groups share a title the last one wins. A tag matching no
        // group, "APPS" or null, keeps mApps.
        for (AppCategory category : mCategories) {
            if (android.text.TextUtils.equals(currentTabTag, category.title)) {
                apps = category.items;
            }
        }
        // Example: with 4 by 5, app 23 goes to page 1, rank 3, which is column 3, row 0.
        int perPage = mCellCountX * mCellCountY;
        CellLayout page = null;
        for (int i = 0; i < apps.size(); i++) {
            int rank = i % perPage;
            // A page starts at every multiple of perPage and i starts at 0, so page is set before
            // its first use.
            if (rank == 0) {
                page = new CellLayout(getContext());
                page.setGridSize(mCellCountX, mCellCountY);
                addView(page);
            }
            AppInfo2 info = apps.get(i);
            PagedViewIcon icon = new PagedViewIcon(getContext());
            icon.setText(info.title);
            icon.setGravity(Gravity.CENTER_HORIZONTAL);
            icon.setTextColor(0xFFFFFFFF);
            icon.setSingleLine(true);
            // An app with no bitmap shows only its title.
            if (info.iconHolder != null && info.iconHolder.bitmap != null) {
                Drawable drawable = new BitmapDrawable(getResources(), info.iconHolder.bitmap);
                icon.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            // onClick reads this tag to start the app.
            icon.setTag(info);
            icon.setOnClickListener(this);
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(rank % mCellCountX, rank / mCellCountX, 1, 1);
            // rank < perPage keeps the cell inside the grid, so the add is never refused. -1, -1
            // append the icon and keep its id.
            page.addViewToCellLayout(icon, -1, -1, lp, true);
        }
        // With no apps there is no page, and the page is left alone. Example: current 3 with only
        // 2 pages left goes to page 1.
        if (getPageCount() > 0) {
            setCurrentPage(Math.min(Math.max(current, 0), getPageCount() - 1));
        }
    }

    @Override
    public void notifyPageSwitchListener() {
        super.notifyPageSwitchListener();
        // Static, so all instances share it. It holds the page being switched to, not the one
        // left.
        currentPage = getNextPage();
    }

    /** Back to the first page, as the drawer shows when opened anew. */
    public void resetState() {
        if (getPageCount() > 0) {
            setCurrentPage(0);
        }
    }

    /** Makes sure the pages around page hold their icons: lays the pages out when none are built yet. */
    public void loadAssociatedPages(int page) {
        // Builds only when no page exists and there are apps. Existing pages are kept as they are.
        if (getPageCount() == 0 && !mApps.isEmpty()) {
            refreshPages();
        }
    }

    /** Goes to the page of the first app whose name starts with letter, and highlights that app. */
    @Override
    public void onLetterSelected(String letter) {
        if (letter == null || letter.isEmpty()) {
            return;
        }
        // A group's tab shows that group's apps.
        java.util.List<AppInfo2> apps = mApps;
        for (AppCategory category : mCategories) {
            if (android.text.TextUtils.equals(currentTabTag, category.title)) {
                apps = category.items;
            }
        }
        int perPage = mCellCountX * mCellCountY;
        for (int i = 0; i < apps.size(); i++) {
            CharSequence title = apps.get(i).title;
            // A case-insensitive prefix match: "ma" matches "Maps". A title shorter than letter
            // never matches.
            if (title != null && title.toString().regionMatches(true, 0, letter, 0, letter.length())) {
                int rank = i % perPage;
                // The index uses the same arithmetic as refreshPages. It points at the right page
                // only while the tab and cell counts are unchanged since the pages were built.
                snapToPage(i / perPage);
                View page = getPageAt(i / perPage);
                // Only a BaseAppsView page gets the highlight. The snap happens either way.
                if (page instanceof BaseAppsView) {
                    ((BaseAppsView) page).addRingViewToCellLayoutAndAnimation(rank % mCellCountX, rank / mCellCountX);
                }
                return;
            }
        }
    }

    /** Apps by their label as a collator orders them, then by component. */
    public static java.util.Comparator<AppInfo2> getAppNameComparator() {
        final java.text.Collator collator = java.text.Collator.getInstance();
        return (first, second) -> {
            // A null title compares as the text "null". Trimming keeps leading spaces from moving
            // an app.
            int result = collator.compare(String.valueOf(first.title).trim(), String.valueOf(second.title).trim());
            // Equal labels fall back to the component, so the order is stable. Without a component
            // on both sides they stay equal.
            if (result == 0 && first.componentName != null && second.componentName != null) {
                result = first.componentName.compareTo(second.componentName);
            }
            return result;
        };
    }

    /**
     * Puts items in the drawer's custom order ("pref_drawer_custom_order": the items' keys, each
     * ended by ';'); items the order does not hold keep their order after the others.
     */
    public static void applyCustomOrder(Context context, java.util.List items) {
        // Each compare searches the list, so a sort costs about n log n lookups.
        final java.util.List<String> order = java.util.Arrays.asList(android.preference.PreferenceManager
                .getDefaultSharedPreferences(context).getString("pref_drawer_custom_order", "").split(";"));
        java.util.Collections.sort(items, (first, second) -> Integer.compare(orderRank(order, first), orderRank(order, second)));
    }

    /** Saves the order of items as the drawer's custom order. */
    public static void saveCustomOrder(Context context, java.util.List items) {
        StringBuilder order = new StringBuilder();
        for (Object item : items) {
            order.append(orderKey(item)).append(';');
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_drawer_custom_order", order.toString()).apply();
    }

    static int orderRank(java.util.List<String> order, Object item) {
        int rank = order.indexOf(orderKey(item));
        // MAX_VALUE sends unlisted items after every listed one. Integer.compare avoids the
        // overflow that subtracting ranks would cause.
        return rank < 0 ? Integer.MAX_VALUE : rank;
    }

    /** An app's flattened component, else "#" and the item's id. */
    static String orderKey(Object item) {
        if (item instanceof AppInfo2 && ((AppInfo2) item).componentName != null) {
            return ((AppInfo2) item).componentName.flattenToString();
        }
        // Any other item is keyed by its toString.
        return item instanceof com.gardera.launcher.model.data.ItemInfo ? "#" + ((com.gardera.launcher.model.data.ItemInfo) item).id : String.valueOf(item);
    }

    /** A tap on an app icon starts the app. */
    @Override
    public void onClick(View v) {
        if (mLauncher != null && v.getTag() instanceof AppInfo2) {
            AppInfo2 info = (AppInfo2) v.getTag();
            mLauncher.startActivitySafely(v, info.getIntent(), info);
        }
    }

    /** Enter or the centre key on an icon opens it like a tap. */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP starts the app once per press, not on key down or repeats.
        // Other keys are returned unhandled.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            onClick(v);
            return true;
        }
        return false;
    }
}
