/*
 * Lays a folder's icons out as pages of CellLayout grids that the user scrolls through. Grid
 * bounds come from preferences, clamped in landscape, and initWithFolder must run first because
 * layout and view creation use the folder, key listener and page indicator it sets. bindItems
 * builds one icon view per item and hands them to rebuildPages, which fits the grid size, reuses
 * existing pages, inflates new ones, drops surplus ones and assigns each item its rank and cell.
 * Slot lookup, scroll nudging and page refresh act on these pages during drags and scrolls. The
 * static scratchCell array is shared by rebuildPages and findNearestSlot as temporary storage.
 */
package com.s22.launcher.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.prefs.PrefHelper;

import com.s22.launcher.AppGridConfig;
import com.s22.launcher.ShortcutInfo2;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.CellLayout;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.Folder;
import com.s22.launcher.KeyDispatchListener;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.PageIndicator;
import com.s22.launcher.PagedView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FolderPagedView extends PagedView
{

    /**
     * Shared by every instance; its two values only hold meaning right after rebuildPages or
     * findNearestSlot writes them.
     */
    public static final int[] scratchCell = new int[2];
    /**
     * Current grid columns and rows, which rebuildPages may shrink below maxColumns and maxRows to
     * fit few items.
     */
    public int columnCount;
    public int rowCount;
    /**
     * Upper bounds for the grid; initWithFolder overrides them in the phone layout.
     */
    public int maxColumns;
    public int maxRows;
    public Folder folder;
    /**
     * Slot count from the last rebuildPages call, including null placeholder slots.
     */
    public int itemCount;
    public KeyDispatchListener keyListener;
    public PageIndicator pageIndicator;
    /**
     * Slots per page; set in the constructor, initWithFolder, and by rebuildPages in the wide
     * layout.
     */
    public int cellsPerPage;
    public final LayoutInflater inflater;
    public final boolean isRtl;
    /**
     * Maps a view to the action ending its animation; finishPendingAnimations cancels each
     * animation and runs its action.
     */
    public final HashMap pendingAnimations = new HashMap<View, Runnable>();

    public FolderPagedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Columns default to entry 1 and rows to entry 0 of the default grid sizes.
        columnCount = sp.getInt("pref_max_folder_grid_column_size",
                PrefHelper.DEFAULT_GRID_SIZES[1]);
        rowCount = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_row_size",
                        PrefHelper.DEFAULT_GRID_SIZES[0]);

        AppGridConfig grid = AppContextHolder.sInstance.profileManager.profile;
        if (grid.isLandscape) {
            // Landscape allows at most 3 rows, so a 4-row preference becomes 3.
            rowCount = Math.min(3, rowCount);
        }

        maxColumns = columnCount;
        maxRows = rowCount;
        // For example 4 columns by 4 rows gives 16 slots per page.
        cellsPerPage = columnCount * rowCount;
        inflater = LayoutInflater.from(context);
        isRtl = getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        // syncPages and syncPageItems are no-ops here, so pages are filled only through
        // rebuildPages.
        setDataIsReady();
        mContentIsRefreshable = false;
    }

    @Override
    public final int getChildGap() {
        return getPaddingLeft() + getPaddingRight();
    }

    @Override
    public final View getPageAt(int page) {
        // Every child is assumed to be a CellLayout page.
        return (CellLayout) getChildAt(page);
    }

    @Override
    public final void onPageBeginMoving() {
        // Ensure surrounding pages have the correct item children
        refreshPageItems(getCurrentPage() - 1);
        refreshPageItems(getCurrentPage() + 1);
    }

    @Override
    public final void notifyPageSwitchListener()
    {
        super.notifyPageSwitchListener();
        // The folder is null until initWithFolder is called.
        if (folder != null) {
            folder.notifyPageChanged();
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public final void placeItemInCell(View v, ShortcutInfo2 item, int rank)
    {
        // Example with 9 slots per page and 3 columns: rank 13 falls on page 1 at slot 4, which is
        // cell (1, 1). The target page must already exist.
        int pageVisualIndex = rank % cellsPerPage;
        int pageIndex = rank / cellsPerPage;
        item.rank = rank;
        item.cellX = pageVisualIndex % columnCount;
        item.cellY = pageVisualIndex / columnCount;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        lp.cellX = item.cellX;
        lp.cellY = item.cellY;
        CellLayout child = (CellLayout) getChildAt(pageIndex);
        child.addViewToCellLayout(v, -1, (int) item.id, lp, true);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
    }

    /**
     * Inserts a null placeholder just after the last filled slot and shows its page. Example: two
     * pages of 9 with 4 icons on the last gives index 4 + 9 × 1 = 13, page 1.
     */
    public final int appendEmptySlot()
    {
        int newIndex;
        int lastPageIndex = getChildCount() - 1;
        if (lastPageIndex < 0) {
            newIndex = 0;
        } else {
            CellLayout lastChild = (CellLayout) getChildAt(lastPageIndex);
            int itemsOnChild = lastChild.getShortcutsAndWidgets().getChildCount();
            newIndex = itemsOnChild + cellsPerPage * lastPageIndex;
        }
        ArrayList<View> updatedList = new ArrayList<>(folder.getItems());
        // The index is clamped to the item list size so the insert stays in range.
        updatedList.add(Math.min(newIndex, updatedList.size()), null);
        this.rebuildPages(updatedList, updatedList.size(), false);
        setCurrentPage(newIndex / this.cellsPerPage);
        return newIndex;
    }

    public final void rebuildPages(ArrayList<View> items, int itemCount, boolean shouldSyncDb)
    {

        // Existing pages are emptied but kept for reuse, so their views can be placed again in new
        // order.
        ArrayList<CellLayout> pages = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            cl.removeAllViews();
            pages.add(cl);
        }
        this.itemCount = itemCount;

        int desiredcolumnCount = columnCount;
        int desiredrowCount = rowCount;
        int countX = this.maxColumns;
        int countY = this.maxRows;
        final int cellsPerPage = this.cellsPerPage;
        boolean done;
        // When at least one full page of items exists, the maximum grid is used as-is.
        if (itemCount >= cellsPerPage) {
            desiredcolumnCount = countX;
            desiredrowCount = countY;
            done = true;
        } else {
            done = false;
        }

        // Find the best designColumnCount and designRowCount that will hold itemCount items
        while (!done)
        {
            int oldColumnCount = desiredcolumnCount;
            int oldRowCount = desiredrowCount;
            int countSquared = desiredcolumnCount * desiredrowCount;
            if (countSquared < itemCount)
            {
                if ((desiredcolumnCount <= desiredrowCount || desiredrowCount == countY) && desiredcolumnCount < countX)
                {
                    desiredcolumnCount++;
                }
                else if (desiredrowCount < countY)
                {
                    desiredrowCount++;
                }
                if (desiredrowCount == 0)
                {
                    desiredrowCount++;
                }
            }
            else
            {
                if ((desiredrowCount - 1) * desiredcolumnCount >= itemCount && desiredrowCount >= desiredcolumnCount)
                {
                    desiredrowCount = Math.max(0, desiredrowCount - 1);
                }
                else if ((desiredcolumnCount - 1) * desiredrowCount >= itemCount)
                {
                    desiredcolumnCount = Math.max(0, desiredcolumnCount - 1);
                }
            }
            done = desiredcolumnCount == oldColumnCount && desiredrowCount == oldRowCount;
        }

        scratchCell[0] = desiredcolumnCount;
        scratchCell[1] = desiredrowCount;
        AppContextHolder d = AppContextHolder.getInstance(getContext());
        AppGridConfig grid = d.profileManager.profile;
        // Wide and phone layouts ignore the fitted size and use the maximum grid; wide landscape
        // uses 2 rows and recomputes slots per page.
        if (Folder.isWideLayout) {
            scratchCell[0] = maxColumns;
            scratchCell[1] = grid.isLandscape ? 2 : maxRows;
            this.cellsPerPage = scratchCell[0] * scratchCell[1];
        } else if (Folder.isPhoneLayout) {
            scratchCell[0] = maxColumns;
            scratchCell[1] = maxRows;
        }
        this.columnCount = scratchCell[0];
        this.rowCount = scratchCell[1];

        // Reused pages are still children, so they get the new grid size before views are placed.
        for (int i = getPageCount() - 1; i >= 0; i--)
        {
            CellLayout page = (CellLayout) getChildAt(i);
            page.setGridSize(this.columnCount, this.rowCount);
        }

        Iterator<CellLayout> pageItr = pages.iterator();
        CellLayout currentPage = null;

        int position = 0;
        int newShortcutsScreenId = 0;
        for (int i = 0; i < itemCount; i++)
        {
            View v = null;
            if (items.size() > i)
            {
                v = items.get(i);
            }
            // A page is taken, or created when none are left, at the first slot and whenever the
            // current page is full.
            if (currentPage == null || position >= this.cellsPerPage)
            {
                if (pageItr.hasNext())
                {
                    currentPage = pageItr.next();
                }
                else
                {
                    // The cell grow factor comes from the folder icon scale, kept between 1.0 and
                    // 1.2; a scale of 1.5 gives 1.2 and 0.8 gives 1.0.
                    grid = AppContextHolder.getInstance(getContext()).profileManager.profile;
                    currentPage = (CellLayout) inflater.inflate(R.layout.folder_page, this, false);
                    float grow = 1.2f;
                    float minGrow = 1.0f;

                    //if the folder icon scale large, also make the folder ratio larger
                    float folderIconScale = PrefHelper.getFolderIconScale(getContext());

                    // so make sure the value at least 1f
                    grow = Math.min(grow, Math.max(minGrow, folderIconScale));

                    int cellWidth = (int) (grid.folderWidth * grow);
                    // Height gets an extra 1.2 factor on top of the grow factor.
                    int cellHeight = (int) (grid.folderHeight * 1.2 * grow);

                    // Width of one column of available space; max with 1 avoids division by zero.
                    int maxWidth = grid.availableWidth / Math.max(1, maxColumns);

                    if (Folder.isWideLayout) {
                        // In the wide layout a cell is at most 90% of one column's width.
                        int width = (int) Math.min(cellWidth, maxWidth * 0.90f);
                        currentPage.setCellDimensions(width, cellHeight);
                    } else if (Folder.isPhoneLayout) {
                        // In the phone layout cells split 88% of the shorter screen side across
                        // columns and the folder height across rows, after padding.
                        int availWidth = Math.min(grid.availableHeight, grid.availableWidth);
                        maxWidth = (int) (((0.88f * availWidth) - getPaddingLeft() - getPaddingRight()) / maxColumns);
                        int availHeight = folder.getFolderHeight() - getPaddingTop() - getPaddingBottom();
                        int maxHeight = availHeight / maxRows;
                        int width = maxWidth;
                        int height = maxHeight;
                        currentPage.setCellDimensions(width, height);
                    } else {
                        currentPage.setCellDimensions(grid.folderWidth, grid.folderHeight);
                    }

                    currentPage.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
                    currentPage.setInvertIfRtl(true);
                    currentPage.setGridSize(this.columnCount, this.rowCount);
                    addView(currentPage, -1, generateDefaultLayoutParams());
                    currentPage.setGridSize(this.columnCount, this.rowCount);
                }
                position = 0;
            }

            // A null entry holds a slot with no view; rank and position still advance past it.
            if (v != null)
            {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                int cellX = position % this.columnCount;
                int cellY = position / this.columnCount;
                ItemInfo info = (ItemInfo) v.getTag();
                // Rank is the item's overall index across pages, while cellX and cellY are local
                // to its page; the database is written only when these change and shouldSyncDb is
                // true, with the folder's id as container.
                if (info.cellX != cellX || info.cellY != cellY || info.rank != newShortcutsScreenId)
                {
                    info.cellX = cellX;
                    info.cellY = cellY;
                    info.rank = newShortcutsScreenId;

                    // We only need to update the locations if it doesn't match the rank
                    if (shouldSyncDb) {
                        AppContextHolder profile = AppContextHolder.getInstance(getContext());
                        LauncherModel.addOrMoveItem(getContext(),info,this.folder.info.id,0L,info.cellX,info.cellY);
                    }
                }
                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
                currentPage.addViewToCellLayout(v, -1, (int) info.id, lp, true);
                // Only the first three items refresh their tag info here.
                if (newShortcutsScreenId < 3 && v instanceof BubbleTextView) {
                    ((BubbleTextView) v).syncTagInfo();
                }
            }
            newShortcutsScreenId++;
            position++;
        }
        boolean removedPage = false;
        // Pages left over after the last item are removed, and the view returns to page 0.
        while (pageItr.hasNext())
        {
            removeView(pageItr.next());
            removedPage = true;
        }
        if (removedPage) setCurrentPage(0);

        // Overscroll and the page indicator are only active when there is more than one page.
        setEnableOverscroll(getPageCount() > 1);
        pageIndicator.setVisibility(getPageCount() > 1 ? VISIBLE : GONE);
    }

    @Override
    public final void syncPages()
    {

    }

    @Override
    public final void syncPageItems(int page, boolean immediate)
    {

    }

    /**
     * Creates one view per item in list order and lays them out without writing positions to the
     * database.
     */
    public final ArrayList<View> bindItems(ArrayList<ShortcutInfo2> overPackCopyFolderPackages)
    {
        ArrayList<View> childrenViews = new ArrayList<View>();
        ArrayList<View> newlyAddedViews = new ArrayList<View>();
        for (ShortcutInfo2 item : overPackCopyFolderPackages){
            childrenViews.add(createItemView(item));
        }
        rebuildPages(childrenViews, childrenViews.size(), false);
        return newlyAddedViews;
    }

    public final void finishPendingAnimations()
    {
        if (pendingAnimations.isEmpty()) return;

        // Iterates a copy so a running action may change pendingAnimations without disturbing the
        // loop; entries are not removed here.
        HashMap<View, Runnable> actions = new HashMap<>(pendingAnimations);
        for (Map.Entry<View, Runnable> entry : actions.entrySet())
        {
            entry.getKey().animate().cancel();
            entry.getValue().run();
        }
    }

    /**
     * Builds an icon view for one folder item, wired to the folder for clicks and long clicks and
     * to the key listener.
     */
    public final BubbleTextView createItemView(ShortcutInfo2 item) {
        BubbleTextView iconView = (BubbleTextView)
                inflater.inflate(R.layout.application, null, false);
        iconView.applyAppInfo(item, AppContextHolder.getInstance(getContext()).folderPageState);
        AppGridConfig grid = AppContextHolder.getInstance(getContext()).profileManager.profile;

        if (grid.folderTextSize==0) {
            // A folder text size of 0 shrinks the label to textScale × 0.0001 sp.
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.textScale * 0.0001f);
        } else {
            if (Folder.isPhoneLayout) {
                // Phone layout labels are white; others use the saved label colour, black by
                // default.
                iconView.setTextColor(0xFFFFFFFF);
            } else {
                int defaultColor = 0xFF000000;
                int textColor = PreferenceManager.getDefaultSharedPreferences(getContext()).
                        getInt("pref_folder_icon_label_color", defaultColor);
                iconView.setTextColor(textColor);
            }
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.folderTextSize);
            final Typeface tf = grid.iconTypeface;
            if (tf != null) {
                iconView.setTypeface(tf, grid.labelColor);
            }
        }

        iconView.setOnClickListener(this.folder);
        iconView.setOnLongClickListener(this.folder);
        iconView.setOnKeyListener(this.keyListener);
        // Starting cell and span come from the item; rebuildPages later overwrites the cell.
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY);
        iconView.setLayoutParams(lp);
        return iconView;
    }

    /**
     * Must run before bindItems or rebuildPages, which use the folder, key listener and page
     * indicator it sets.
     */
    public final void initWithFolder(Folder folder) {
        this.folder = folder;
        this.keyListener = new KeyDispatchListener(1);
        this.pageIndicator = (PageIndicator) folder.findViewById(R.id.folder_page_indicator);
        AppGridConfig grid = AppContextHolder.getInstance(getContext()).profileManager.profile;
        if (Folder.isPhoneLayout) {
            // The phone layout fixes 3 columns and 4 rows, or 3 in landscape, so portrait pages
            // hold 12 slots.
            this.maxColumns = 3;
            this.maxRows = grid.isLandscape ? 3 : 4;
            this.cellsPerPage = 3 * maxRows;
        }
    }

    /**
     * Converts a point on the page being scrolled to into an overall slot index. Example: page 1,
     * 9 slots per page, 3 columns, cell (2, 1) gives 9 + 3 + 2 = 14, capped at itemCount - 1.
     */
    public final int findNearestSlot(int pagedViewX, int pagedViewY)
    {
        int nextPage = getNextPage();
        CellLayout cl = (CellLayout) getChildAt(nextPage);
        // Writes into the shared scratchCell array.
        int[] cellSlot = scratchCell;
        cl.findNearestArea(pagedViewX, pagedViewY, 1, 1, cellSlot);

        if (ViewCompat.getLayoutDirection(folder) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // Invert the x-axis when in RTL mode.
            cellSlot[0] = cl.getCountX() - cellSlot[0] - 1;
        }

        return Math.min(itemCount - 1, nextPage * cellsPerPage
                + cellSlot[1] * columnCount + cellSlot[0]);
    }

    public final void nudgeScroll(int dragViewCenterX) {
        // The argument acts only as a flag: 0 XOR RTL picks a shift of −7% of the width, anything
        // else +7%. For a width of 1000 in left-to-right layout, 0 gives −70 px.
        int distanceFromEdge = (int) ((dragViewCenterX == 0 ^ isRtl
                ? -0.07f
                : 0.07f) * getWidth());
        int delta = distanceFromEdge + getScrollForPage(getNextPage()) - getScrollX();
        if (delta != 0) {
            // Scrolls over 500 ms from the current position to the target page's offset plus that
            // shift.
            mScroller.startScroll(getScrollX(), 0, delta, 0, 500);
            invalidate();
        }
    }

    public final void refreshPageItems(int pageIndex)
    {
        // Out-of-range indexes give null and are skipped; every child on a page must be a
        // BubbleTextView.
        CellLayout cl = (CellLayout) getChildAt(pageIndex);
        if (cl != null)
        {
            ViewGroup container = cl.getShortcutsAndWidgets();
            int childCount = container.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                ((BubbleTextView) child).syncTagInfo();
            }
        }
    }

    public final int computeDesiredWidth() {
        if (Folder.isPhoneLayout) {
            // Phone layout width is 88% of the shorter display side, for example 1080 × 2400 gives
            // 950.
            int minSize = Math.min(getResources().getDisplayMetrics().heightPixels,
                    getResources().getDisplayMetrics().widthPixels);
            int maxWidth = (int) (minSize * 0.88f);
            return Math.max(maxWidth, 0);
        }
        // Other layouts use the first page's desired width plus horizontal padding, or 0 when
        // there are no pages.
        if (getPageCount() > 0) {
            CellLayout page = (CellLayout) getChildAt(0);
            int desiredWidth = page.getDesiredWidth();
            return desiredWidth + getPaddingLeft() + getPaddingRight();
        }
        return 0;
    }
}
