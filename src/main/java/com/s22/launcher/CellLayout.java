/*
 * Lays out a page as a grid and keeps mOccupied, indexed [x][y], in step with the children's
 * cells. Each add, remove or resize commit updates that array. onMeasure splits the inner size
 * evenly into cells with no gaps. It then has each child's LayoutParams turn its cells into a
 * pixel frame, which onLayout places, mirrored in right-to-left layouts when asked. The
 * vacant-cell and nearest-area searches read only mOccupied. A touch-down records the child under
 * the finger in mCellInfo for getTag.
 */
package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the home screen: a grid of mCountX by mCountY cells. Each child covers the cells
 * named in its {@link LayoutParams}; mOccupied records which cells are taken.
 */
public class CellLayout extends ViewGroup implements WorkspaceLayout {

    public int mCountX;
    public int mCountY;
    /**
     * Set on every measure from the page size, so values set elsewhere last only until the next
     * onMeasure.
     */
    public int mCellWidth;
    public int mCellHeight;
    /**
     * Reset to 0 on every measure.
     */
    public int mWidthGap;
    public int mHeightGap;
    public boolean[][] mOccupied;
    public boolean[][] mTmpOccupied;
    public boolean mIsHotseat;
    public long mHotseatScreenId;
    public final java.util.HashMap<LayoutParams, android.animation.Animator> mReorderAnimators = new java.util.HashMap<>();
    public final java.util.Stack<android.graphics.Rect> mTempRectStack = new java.util.Stack<>();
    /**
     * Filled on each touch-down and handed out by getTag.
     */
    public final ViewTag mCellInfo = new ViewTag();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A default 4 by 5 grid means mOccupied exists before any caller sets a size.
        setGridSize(4, 5);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // Fresh arrays drop the old marks; the loop below re-marks each current child, and cells
        // beyond the new grid are clipped away.
        mOccupied = new boolean[x][y];
        mTmpOccupied = new boolean[x][y];
        for (int i = 0; i < getChildCount(); i++) {
            markCellsAsOccupiedForView(getChildAt(i), mOccupied);
        }
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getWidthGap() {
        return mWidthGap;
    }

    public int getHeightGap() {
        return mHeightGap;
    }

    public void setIsHotseat(boolean isHotseat) {
        mIsHotseat = isHotseat;
    }

    /**
     * Adds {@code child} at its cells; refused (false) when the cells lie outside the grid.
     * With {@code markCells} the cells count as occupied.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // Spans past the edge are refused. On a 4-wide grid, cellX 3 with cellHSpan 2 reaches 5 >
        // 4.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        // -1 leaves the child's own id in place.
        if (childId != -1) {
            child.setId(childId);
        }
        addView(child, index, params);
        // addView must come first, because marking skips views that are not yet children. Without
        // markCells the cells stay free, so the searches may place another item there.
        if (markCells) {
            markCellsAsOccupiedForView(child, mOccupied);
        }
        return true;
    }

    public void markCellsAsOccupiedForView(View view, boolean[][] occupied) {
        markCellsForView(view, occupied, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        markCellsForView(view, mOccupied, false);
    }

    private void markCellsForView(View view, boolean[][] occupied, boolean value) {
        // Only this layout's own children with cell params are marked. This is why removals below
        // unmark before calling super.
        if (view == null || view.getParent() != this || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Clamped to the grid so a span reaching past the edge cannot index outside the array.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        // Cells outside the grid count as free here.
        return x >= 0 && y >= 0 && x < mCountX && y < mCountY && mOccupied[x][y];
    }

    /** The child that covers cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // Returns the first child, in index order, whose span covers the cell.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    public View getChildAtCell(int x, int y) {
        return getChildAt(x, y);
    }

    /** The children sit directly in this layout. */
    public CellLayout getShortcutsAndWidgets() {
        // Callers that reach the children through this method get this layout itself.
        return this;
    }

    @Override
    public void layoutChildren(int cellWidth, int cellHeight, int widthGap, int heightGap, int countX) {
        for (int i = 0; i < getChildCount(); i++) {
            // Frames are reworked with the given cell metrics, and each child is asked to lay out
            // again.
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) child.getLayoutParams()).setup(cellWidth, cellHeight, widthGap, heightGap);
                child.requestLayout();
            }
        }
    }

    /** The cell the last touch went down on. */
    @Override
    public ViewTag getTag() {
        return mCellInfo;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Only a down event updates the tag. The method always returns false, so the touch still
        // goes to the children.
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            android.graphics.Rect frame = new android.graphics.Rect();
            mCellInfo.view = null;
            // Searches from the last child back, so the topmost child wins where frames overlap.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                child.getHitRect(frame);
                if (child.getVisibility() == VISIBLE && frame.contains((int) ev.getX(), (int) ev.getY())) {
                    mCellInfo.view = child;
                    break;
                }
            }
            // -101 marks the hotseat and -100 the desktop; BindCallbackTask also treats -100 as
            // the desktop container.
            mCellInfo.container = mIsHotseat ? -101 : -100;
        }
        return false;
    }

    /** Writes the first free area of spanX by spanY cells (row by row) into vacant. */
    public boolean getVacantCell(int[] vacant, int spanX, int spanY) {
        // Searches row by row, left to right. On a 4-wide grid with (0,0) and (1,0) taken, a 2 by
        // 1 item gets (2,0).
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isAreaFree(x, y, spanX, spanY)) {
                    vacant[0] = x;
                    vacant[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No bounds checks are made; callers keep the area inside the grid through their loop limits.
     */
    private boolean isAreaFree(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (mOccupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The free area of spanX by spanY cells whose centre lies nearest to the pixel (pixelX,
     * pixelY); result holds -1, -1 when no area is free.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        result[0] = -1;
        result[1] = -1;
        double best = Double.MAX_VALUE;
        int[] centre = new int[2];
        // Only areas that fit fully inside the grid are tried.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (!isAreaFree(x, y, spanX, spanY)) {
                    continue;
                }
                // Centres come from the current cell size. Before the first measure that size is
                // 0, so every centre is the padding corner.
                cellToCenterPoint(x, y, spanX, spanY, centre);
                double distance = Math.hypot(centre[0] - pixelX, centre[1] - pixelY);
                // The strict comparison keeps the earlier area on a tie, so in the unmeasured case
                // the first free area wins.
                if (distance < best) {
                    best = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        return result;
    }

    public void cellToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
        // The centre of the spanned block. With padding 10, cellWidth 100, no gap, cellX 1 and
        // spanX 2: 10 + 100 + 200/2 = 210.
        result[0] = getPaddingLeft() + cellX * (mCellWidth + mWidthGap)
                + (spanX * mCellWidth + (spanX - 1) * mWidthGap) / 2;
        result[1] = getPaddingTop() + cellY * (mCellHeight + mHeightGap)
                + (spanY * mCellHeight + (spanY - 1) * mHeightGap) / 2;
    }

    /** The cell under the pixel (x, y), clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        // The max(1, ...) avoids dividing by zero before the first measure. With x 250, padding 10
        // and cell 100 the result is column 2; the clamps keep points off the grid on its edge
        // cells.
        int cellX = (x - getPaddingLeft()) / Math.max(1, mCellWidth + mWidthGap);
        int cellY = (y - getPaddingTop()) / Math.max(1, mCellHeight + mHeightGap);
        result[0] = Math.max(0, Math.min(cellX, mCountX - 1));
        result[1] = Math.max(0, Math.min(cellY, mCountY - 1));
    }

    @Override
    public void removeView(View view) {
        // Cells are unmarked while the view is still a child; after super removes it, marking
        // would be skipped.
        markCellsAsUnoccupiedForView(view);
        super.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        super.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        // Every cell is freed, since no child remains.
        clearOccupiedCells();
        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        clearOccupiedCells();
        super.removeAllViewsInLayout();
    }

    private void clearOccupiedCells() {
        for (boolean[] column : mOccupied) {
            java.util.Arrays.fill(column, false);
        }
    }

    public void setCellDimensions(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Integer division. A 1080 px wide page with no padding and 4 columns gives 270 px cells.
        mCellWidth = innerWidth / Math.max(1, mCountX);
        mCellHeight = innerHeight / Math.max(1, mCountY);
        mWidthGap = 0;
        mHeightGap = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // setup runs before each measure, so lp.width, lp.height, lp.x and lp.y match the
            // current cells when onLayout reads them.
            lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.x;
            // Mirrors from the right edge. With r - l = 1080, no padding, lp.x 0 and width 270,
            // the child starts at 810.
            if (mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                left = r - l - getPaddingRight() - lp.x - lp.width;
            }
            int top = getPaddingTop() + lp.y;
            child.layout(left, top, left + lp.width, top + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted through generateLayoutParams when a child is
        // added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is one cell at (0,0); its MATCH_PARENT size is replaced by setup.
        return new LayoutParams(0, 0, 1, 1);
    }

    /** Where a child sits in the grid, in cells, and its pixel frame worked out from them. */
    /** The first cell, row by row, where a spanX by spanY item fits; false when none. */
    public static boolean findVacantCell(int[] vacant, int spanX, int spanY, int xCount, int yCount, boolean[][] occupied) {
        // Works like getVacantCell, but on a caller's own occupancy array (indexed [x][y]) and
        // grid counts.
        for (int y = 0; y + spanY <= yCount; y++) {
            for (int x = 0; x + spanX <= xCount; x++) {
                boolean available = true;
                for (int i = x; i < x + spanX && available; i++) {
                    for (int j = y; j < y + spanY && available; j++) {
                        available = !occupied[i][j];
                    }
                }
                if (available) {
                    vacant[0] = x;
                    vacant[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        public int tmpCellX;
        public int tmpCellY;
        /**
         * While set, the frame follows tmpCellX and tmpCellY instead of the committed cell.
         */
        public boolean useTmpCoords;
        /**
         * When false, setup leaves x, y, width and height as the caller set them, for example
         * through setX and setY.
         */
        public boolean isLockedToGrid = true;
        public boolean canReorder = true;
        public boolean isDragging;
        public boolean animating;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /** Works out x, y, width and height from the cells (the temporary ones while reordering). */
        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            if (isLockedToGrid) {
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                // Margins come out of the spanned size. Two 270 px cells with no gap and no
                // margins give 540.
                width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
                height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        /**
         * Works out the frame for a grid of {@code colCount} columns, mirrored when
         * {@code invertHorizontally}; the callers animate the child to it.
         */
        public void animateToPosition(int cellWidth, int cellHeight, int widthGap, int heightGap, boolean invertHorizontally, int colCount) {
            int myCellX = useTmpCoords ? tmpCellX : cellX;
            int myCellY = useTmpCoords ? tmpCellY : cellY;
            if (invertHorizontally) {
                // Mirrors the column. In 4 columns, cellX 0 with span 1 becomes 3.
                myCellX = colCount - myCellX - cellHSpan;
            }
            width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
            height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
            x = myCellX * (cellWidth + widthGap) + leftMargin;
            y = myCellY * (cellHeight + heightGap) + topMargin;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    public void enableHardwareLayer(boolean hasLayer) {
        // A hardware layer is asked for while hasLayer is set; otherwise the layer is dropped.
        setLayerType(hasLayer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** A free area of spanX by spanY cells, written to cellXY when given. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // With a null cellXY a scratch array is used, so only the found/not-found result reaches
        // the caller.
        return getVacantCell(cellXY != null ? cellXY : new int[2], spanX, spanY);
    }

    /** Fits the item's span into this page's grid. */
    public void calculateSpans(com.gardera.launcher.model.data.ItemInfo info) {
        // Clamped to 1 up to the grid size. On a 4 by 5 page, spanX 5 becomes 4 and spanY 0
        // becomes 1.
        info.spanX = Math.max(1, Math.min(info.spanX, mCountX));
        info.spanY = Math.max(1, Math.min(info.spanY, mCountY));
    }

    @Override
    public void measureChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Uses the metrics from the last measure, the same way onMeasure sizes children.
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap);
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }

    /** A folder's accept ring or background that this layout draws under its children while shown. */
    public interface FolderAcceptDrawer {
        void drawFolderAccept(android.graphics.Canvas canvas);
    }

    public final java.util.ArrayList<FolderAcceptDrawer> mFolderAccepts = new java.util.ArrayList<>();
    /** Mirrors the cells in a right-to-left layout. */
    public boolean mInvertIfRtl;

    public void showFolderAccept(FolderAcceptDrawer accept) {
        // The list keeps duplicates, so a drawer shown twice is drawn twice until it is hidden
        // twice.
        mFolderAccepts.add(accept);
        invalidate();
    }

    public void hideFolderAccept(FolderAcceptDrawer accept) {
        mFolderAccepts.remove(accept);
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        // Accepts are drawn in the order they were shown, before the children, so they appear
        // under the icons.
        for (int i = 0; i < mFolderAccepts.size(); i++) {
            mFolderAccepts.get(i).drawFolderAccept(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public void setInvertIfRtl(boolean invert) {
        mInvertIfRtl = invert;
    }

    /** The width the grid needs: its cells, the gaps between them and the padding. */
    public int getDesiredWidth() {
        // With 4 columns of 270 px, no gap and no padding this gives 1080.
        return getPaddingLeft() + getPaddingRight() + mCountX * mCellWidth + Math.max(mCountX - 1, 0) * mWidthGap;
    }

    /**
     * Gives {@code dragView} the span at (cellX, cellY) when every cell of it is free or the view's
     * own; no other item is moved aside. Until the commit the view lays out at its temporary cell;
     * the commit makes the span its own and marks the cells again.
     */
    public boolean createAreaForResize(int cellX, int cellY, int spanX, int spanY, View dragView, int[] direction, boolean commit) {
        // Areas outside the grid are refused before any cell is read.
        if (cellX < 0 || cellY < 0 || cellX + spanX > mCountX || cellY + spanY > mCountY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                // Returns the first child covering the cell. Any cell held by a view other than
                // dragView refuses the resize.
                View child = getChildAt(x, y);
                if (child != null && child != dragView) {
                    return false;
                }
            }
        }
        LayoutParams lp = (LayoutParams) dragView.getLayoutParams();
        lp.tmpCellX = cellX;
        lp.tmpCellY = cellY;
        // Before the commit only the temporary cell changes; the span stays as it was, and the
        // frame follows the temporary cell.
        lp.useTmpCoords = !commit;
        if (commit) {
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
            // Instead of unmarking the old span, all occupancy is rebuilt from every child. This
            // also marks children that were added without markCells.
            for (boolean[] column : mOccupied) {
                java.util.Arrays.fill(column, false);
            }
            for (int i = 0; i < getChildCount(); i++) {
                markCellsAsOccupiedForView(getChildAt(i), mOccupied);
            }
        }
        return true;
    }
}
