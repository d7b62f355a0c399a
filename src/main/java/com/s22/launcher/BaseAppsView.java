package com.s22.launcher;

import android.content.Context;
import android.view.View;

/**
 * One page of the app drawer (grid or list) for one tab: "APPS" or a category name. The subclasses
 * fill it; the drawer and its search move the focus and highlight on it.
 */
public abstract class BaseAppsView extends CellLayout {
    /** The drawer pager holding this page. */
    public PagedView pagedView;
    public String tabName;
    public int currentPosition;
    /** The icon highlighted by a search or the ruler (a PagedViewIcon), null when none. */
    public View highlightedIcon;
    /**
     * -1 while no item has focus.
     */
    public int highlightedIndex = -1;

    public BaseAppsView(Context context, PagedView pagedView, String tabName) {
        super(context);
        this.pagedView = pagedView;
        this.tabName = tabName;
    }

    /**
     * 0 unless a subclass overrides it.
     */
    public int getPageType() {
        return 0;
    }

    public int getViewType() {
        return 0;
    }

    public void loadContent() {
    }

    public void rebuildList() {
    }

    public void onHide() {
    }

    public void clearLayers() {
    }

    public void clearKeyListeners() {
    }

    public void resetChildrenOnKeyListeners() {
        clearKeyListeners();
    }

    public void jumpToPosition(int position) {
        // The base only records the position. Subclasses do the scrolling.
        currentPosition = position;
    }

    public void scrollToPosition(int position) {
        currentPosition = position;
    }

    public void scrollToSection(int section) {
    }

    public void scrollToSectionDelayed(int section) {
        scrollToSection(section);
    }

    /** Gives the focus to the item at index on this page. */
    public void setFocusedIndex(int index) {
        // The index is recorded even when no child has it. Focus moves only to an existing child.
        highlightedIndex = index;
        if (index >= 0 && index < getShortcutsAndWidgets().getChildCount()) {
            getShortcutsAndWidgets().getChildAt(index).requestFocus();
        }
    }

    /** Bounces the item at index on this page. */
    public void animateItemAt(int index) {
        if (index >= 0 && index < getShortcutsAndWidgets().getChildCount()) {
            Launcher.createNewAppBounceAnimation(0, getShortcutsAndWidgets().getChildAt(index)).start();
        }
    }

    /** Highlights the icon in cell (cellX, cellY). */
    public void addRingViewToCellLayoutAndAnimation(int cellX, int cellY) {
        View child = getChildAt(cellX, cellY);
        if (child instanceof PagedViewIcon) {
            // The old highlight is cleared first, so only one icon is ringed. An empty cell leaves
            // the old highlight as it is.
            if (highlightedIcon instanceof PagedViewIcon) {
                ((PagedViewIcon) highlightedIcon).setHighlighted(false);
            }
            ((PagedViewIcon) child).setHighlighted(true);
            highlightedIcon = child;
        }
    }
}
