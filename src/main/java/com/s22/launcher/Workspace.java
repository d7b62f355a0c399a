package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * The pages of the home screen. Each page is a {@link CellLayout} known by a screen id; items are
 * placed by screen id and cell. Back and Home bring the default page back.
 */
public class Workspace extends PagedView {

    public Launcher mLauncher;
    public final ArrayList<Long> mScreenOrder = new ArrayList<>();
    public int mDefaultPage;
    public int[] mTargetCell = new int[2];

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
    }

    /** Adds an empty page for {@code screenId} at the end and returns it. */
    public CellLayout insertNewWorkspaceScreen(long screenId) {
        CellLayout page = new CellLayout(getContext());
        mScreenOrder.add(screenId);
        addView(page, getChildCount(), new WorkspaceLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    public long getScreenIdForPageIndex(int index) {
        if (index >= 0 && index < mScreenOrder.size()) {
            return mScreenOrder.get(index);
        }
        return -1L;
    }

    public long getIdForScreen(CellLayout layout) {
        return getScreenIdForPageIndex(indexOfChild(layout));
    }

    public CellLayout getScreenWithId(long screenId) {
        int index = mScreenOrder.indexOf(screenId);
        return index < 0 ? null : (CellLayout) getChildAt(index);
    }

    public CellLayout getCurrentDropLayout() {
        return (CellLayout) getChildAt(getNextPage());
    }

    /**
     * Puts {@code child} on the page of {@code screenId} at cell (x, y) spanning spanX by spanY;
     * an unknown screen or taken cells leave it out.
     */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout = getScreenWithId(screenId);
        if (layout == null) {
            return;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        for (int cx = x; cx < x + spanX; cx++) {
            for (int cy = y; cy < y + spanY; cy++) {
                if (layout.isOccupied(cx, cy)) {
                    return;
                }
            }
        }
        layout.addViewToCellLayout(child, -1, -1, lp, true);
    }

    public CellLayout getParentCellLayoutForView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof CellLayout && indexOfChild((View) parent) >= 0) {
            return (CellLayout) parent;
        }
        return null;
    }

    public void removeView(CellLayout page) {
        int index = indexOfChild(page);
        if (index >= 0) {
            mScreenOrder.remove(index);
        }
        super.removeView(page);
    }

    /** Makes the shown page the one Back and Home return to. */
    public void setDefaultPage() {
        mDefaultPage = getCurrentPage();
    }

    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(mDefaultPage);
        } else {
            setCurrentPage(mDefaultPage);
        }
    }
}
