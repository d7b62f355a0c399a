/*
 * Hotseat grid that works along one axis: X normally, or Y when the single-argument constructor
 * finds landscape and the transpose resource flag set. insertCellAt grows that axis by one cell at
 * a touch point and shifts later items along. transposeGrid shrinks it by one and packs items into
 * the gap. Both recompute the cell size from the measured size and relayout the children. They
 * then rebuild both occupancy grids and move each child with a 200 ms reorder animator. onDraw
 * paints a hint string while the tips preference is on.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.s22launcher.galaxy.launcher.R;
import prefs.PrefsHelper;
import com.gardera.launcher.model.data.ItemInfo;

public class HotseatCellLayout extends CellLayout {
    /**
     * These are static, so every instance shares them and each single-argument construction
     * overwrites them. onDraw reads these statics, not the per-instance transposed.
     */
    public static boolean isLandscape;
    public static boolean transposeLayoutWithOrientation;
    /**
     * True when the hotseat runs vertically; it chooses whether mCountY and cell height or mCountX
     * and cell width are edited. Only the single-argument constructor sets it, so the XML
     * constructors leave it false, showDrawTips false and tipPaint null.
     */
    public boolean transposed;
    public boolean showDrawTips;
    public TextPaint tipPaint;

    public HotseatCellLayout(Context context) {
        super(context);
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        transposeLayoutWithOrientation = context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
        transposed = isLandscape && transposeLayoutWithOrientation;

        // Read from the default shared preferences with true as default. insertCellAt clears it
        // and writes false back once a cell is inserted while mHotseatScreenId is above 1000.
        this.showDrawTips = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_draw_tips", true);
        if (showDrawTips) {
            tipPaint = new TextPaint();
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            tipPaint.setColor(-1);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            boolean flag = DeviceFlags.sEnabled;
            // 12 sp converted to pixels for the current scaled density and rounded; at scaled
            // density 3.0 this gives 36 px.
            tipPaint.setTextSize((float) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, metrics)));
        }
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops one cell from the hotseat, moving each item into the empty cell before it.
     */
    public final void transposeGrid() {
        int newCountX;
        int newCountY;
        // Only the axis the hotseat runs along shrinks. The other new count is set to 0 only so
        // the range check passes, and it is not written back to the layout.
        if (transposed) {
            newCountY = mCountY - 1;
            newCountX = 0;
        } else {
            newCountX = mCountX - 1;
            newCountY = 0;
        }
        // Does nothing when the active axis already has zero cells, since its new count would be
        // -1.
        if (mCountY >= 0 && mCountX >= 0 && newCountX >= 0 && newCountY >= 0) {
            WorkspaceLayout children = getShortcutsAndWidgets();
            int cellWidth;
            int cellHeight;
            if (transposed) {
                // Cell length is the measured length minus padding, split over the new count, or
                // the whole length if the count reaches 0. E.g. width 1080 minus 40+40 padding
                // over 4 cells gives 250 px.
                int hBorderSpace = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
                cellHeight = newCountY != 0 ? hBorderSpace / newCountY : hBorderSpace;
                cellWidth = 0;
            } else {
                int hBorderSpace = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
                cellWidth = newCountX != 0 ? hBorderSpace / newCountX : hBorderSpace;
                cellHeight = 0;
            }
            int oldCountX;
            int oldCountY;
            // Only the active axis's count and cell size are committed. The old count is kept so
            // the scan below still visits every former cell, including the one being dropped.
            if (transposed) {
                oldCountY = mCountY;
                mCountY = newCountY;
                mCellHeight = cellHeight;
                oldCountX = 0;
            } else {
                oldCountX = mCountX;
                mCountX = newCountX;
                mCellWidth = cellWidth;
                oldCountY = 0;
            }
            children.layoutChildren(mCellWidth, mCellHeight, mWidthGap, mHeightGap, this.mCountX);

            // The occupancy arrays are reallocated to the new dimensions and refilled below from
            // each child's final cell.
            mOccupied = new boolean[this.mCountX][this.mCountY];
            mTmpOccupied = new boolean[this.mCountX][this.mCountY];

            // index holds the latest empty cell still to fill, or -1 before any gap is seen. Trace
            // with five cells holding items at 0, 1, 3 and 4. Cells 0 and 1 stay, and i=2 is empty
            // so index=2. The item at 3 moves to 2 and index becomes 3, then the item at 4 moves
            // to 3, leaving four packed cells.
            int index = -1;
            for (int i = 0; i < (transposed ? oldCountY : oldCountX); i++) {
                View child = transposed ? children.getChildAtCell(0, i) : children.getChildAtCell(i, 0);
                if (child == null) {
                    index = i;
                } else {
                    ItemInfo info = (ItemInfo) child.getTag();
                    if (child.getLayoutParams() instanceof CellLayout.LayoutParams) {
                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                        int startX = lp.x;
                        int startY = lp.y;
                        int oldIndex;
                        // Items before the first gap keep their cell. oldIndex then equals -1, so
                        // index stays unset.
                        if (index >= 0) {
                            if (transposed) {
                                oldIndex = lp.cellY;
                                // Both the layout params and the item's model info take the new
                                // cell, so the stored position matches the view.
                                lp.cellY = index;
                                info.cellY = index;
                            } else {
                                oldIndex = lp.cellX;
                                lp.cellX = index;
                                info.cellX = index;
                            }
                        } else {
                            oldIndex = index;
                        }
                        lp.tmpCellX = lp.cellX;
                        lp.tmpCellY = lp.cellY;
                        // animateToPosition runs with animating set and isDragging cleared, and
                        // both flags are restored afterwards. lp.x and lp.y after the call are
                        // kept as the end point. The params are then put back at the start point
                        // so the animator moves the view from the old spot to the new one.
                        lp.animating = true;
                        boolean oldDragging = lp.isDragging;
                        lp.isDragging = false;
                        if (transposed) {
                            lp.animateToPosition(mCellWidth, cellHeight, mWidthGap, mHeightGap, false, newCountY);
                        } else {
                            lp.animateToPosition(cellWidth, mCellHeight, mWidthGap, mHeightGap, false, newCountX);
                        }
                        lp.animating = false;
                        lp.isDragging = oldDragging;
                        int endX = lp.x;
                        int endY = lp.y;
                        lp.setX(startX);
                        lp.setY(startY);
                        markCellsAsOccupiedForView(child, mOccupied);
                        markCellsAsOccupiedForView(child, mTmpOccupied);
                        // A linear 0-to-1 animator over 200 ms drives CellLayoutAnimator between
                        // the saved start and end coordinates. It is registered in
                        // mReorderAnimators under these params with a ReorderAnimatorListener
                        // attached.
                        ValueAnimator va = AnimatorFactory.create(0.0f, 1.0f);
                        va.setDuration(200);
                        va.setInterpolator(new LinearInterpolator());
                        mReorderAnimators.put(lp, va);
                        va.addUpdateListener(
                                new CellLayoutAnimator(lp, startX, endX, startY, endY, child));
                        va.addListener(new ReorderAnimatorListener(this, lp, child));
                        va.start();
                        // the cell this item left is now the empty one
                        index = oldIndex;
                    }
                }
            }
        }
    }

    /**
     * Adds one cell to the hotseat at the position nearest to the given point,
     * shifting the items from there on by one cell.
     */
    public final void insertCellAt(float x, float y) {
        // Caps the hotseat at 7 cells per axis; at 7 or more in either count the call does
        // nothing.
        if (this.mCountX >= 7 || this.mCountY >= 7) {
            return;
        }
        // The first insertion while mHotseatScreenId is above 1000 turns the hint off for this
        // view, so onDraw stops painting it. It also stores false under the same preference key.
        if (mHotseatScreenId > 1000 && showDrawTips) {
            showDrawTips = false;
            Context c = getContext();
            PrefsHelper.getInstance(c).putBoolean(PrefsHelper.getPrefsName(c), "pref_dock_draw_tips", false);
        }
        WorkspaceLayout children = getShortcutsAndWidgets();
        int childCount = children.getChildCount();

        int newCountY;
        int newCountX;
        if (transposed) {
            newCountY = mCountY + 1;
            // Refuses a cell that would leave more than one free cell. With 4 children a 4-cell
            // line may grow to 5, but a 5-cell line cannot grow to 6.
            if (newCountY > childCount + 1) {
                return;
            }
            newCountX = 0;
        } else {
            newCountX = mCountX + 1;
            if (newCountX > childCount + 1) {
                return;
            }
            newCountY = 0;
        }
        mTempRectStack.clear();
        int cellHeight = 0;
        int cellWidth = 0;
        int hBorderSpace;
        int vBorderSpace;
        // Same cell-size rule as transposeGrid, split over the grown count: 1000 px of inner width
        // over 6 cells gives 166 px.
        if (transposed) {
            hBorderSpace = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            vBorderSpace = newCountY != 0 ? hBorderSpace / newCountY : hBorderSpace;
        } else {
            hBorderSpace = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
            vBorderSpace = newCountX != 0 ? hBorderSpace / newCountX : hBorderSpace;
        }
        if (transposed) {
            cellHeight = vBorderSpace;
        } else {
            cellWidth = vBorderSpace;
        }
        // The target is the cell whose centre, (gap + cell) / 2 + (gap + cell) * i in integer
        // pixels, lies nearest the touch coordinate on the active axis. Ties go to the lower
        // index, since only a strictly smaller distance wins. E.g. with cellWidth 200, gap 0 and x
        // 450, centres 100, 300, 500 and 700 give distances 350, 150, 50 and 250, so cell 2.
        int[] cell = {0, 0};
        int closestDistance = Integer.MAX_VALUE;
        if (transposed) {
            for (int i = 0; i < newCountY; i++) {
                int distance = (int) Math.abs((((float) (((mHeightGap + cellHeight) / 2) + ((mHeightGap + cellHeight) * i))) - y));

                if (distance < closestDistance) {
                    closestDistance = distance;
                    cell[1] = i;
                }
            }
        } else {
            for (int i2 = 0; i2 < newCountX; i2++) {
                int distance = (int) Math.abs((((float) (((mWidthGap + cellWidth) / 2) + ((mWidthGap + cellWidth) * i2))) - x));

                if (distance < closestDistance) {
                    closestDistance = distance;
                    cell[0] = i2;
                }
            }
        }
        // The new count and cell size are committed before the children move, so the reallocated
        // occupancy arrays have room for the extra cell.
        if (transposed) {
            this.mCountY = newCountY;
            mCellHeight = cellHeight;
        } else {
            this.mCountX = newCountX;
            mCellWidth = cellWidth;
        }
        children.layoutChildren(mCellWidth, mCellHeight, mWidthGap, mHeightGap, this.mCountX);

        mOccupied = new boolean[this.mCountX][this.mCountY];
        mTmpOccupied = new boolean[this.mCountX][this.mCountY];

        for (int i3 = 0; i3 < children.getChildCount(); i3++) {
            View child = children.getChildAt(i3);

            if (child.getLayoutParams() instanceof CellLayout.LayoutParams) {
                ItemInfo info = (ItemInfo) child.getTag();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                int startX = lp.x;
                int startY = lp.y;
                int curCellX = lp.cellX;
                int curCellY = lp.cellY;

                // Every item at or past the chosen cell moves one cell further along. Items before
                // it keep their cell but are still animated to the new cell size.
                if (transposed) {
                    if (curCellY >= cell[1]) {
                        lp.cellY = curCellY + 1;
                        info.cellY++;
                    }
                } else {
                    if (curCellX >= cell[0]) {
                        lp.cellX = curCellX + 1;
                        info.cellX++;
                    }
                }
                lp.tmpCellX = lp.cellX;
                lp.tmpCellY = lp.cellY;
                lp.animating = true;
                boolean oldDragging = lp.isDragging;
                lp.isDragging = false;
                // Same pattern as transposeGrid: compute the target position, restore the start,
                // then animate between them.
                if (this.transposed) {
                    lp.animateToPosition(mCellWidth, cellHeight, mWidthGap, mHeightGap, false, newCountY);
                } else {
                    lp.animateToPosition(cellWidth, mCellHeight, mWidthGap, mHeightGap, false, newCountX);
                }
                lp.isDragging = oldDragging;
                lp.animating = false;
                int endX = lp.x;
                int endY = lp.y;
                lp.setX(startX);
                lp.setY(startY);
                ValueAnimator va = AnimatorFactory.create(0.0f, 1.0f);
                va.setDuration(200);
                va.setInterpolator(new LinearInterpolator());
                mReorderAnimators.put(lp, va);

                va.addUpdateListener(
                        new CellLayoutAnimator(lp,
                                startX, endX, startY, endY, child));
                va.addListener(new ReorderAnimatorListener(this, lp, child));
                va.start();
                markCellsAsOccupiedForView(child, mOccupied);
                markCellsAsOccupiedForView(child, mTmpOccupied);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No hint on a transposed, vertical hotseat; this check reads the static flags.
        if (isLandscape && transposeLayoutWithOrientation) {
            return;
        }
        if (showDrawTips && mHotseatScreenId > 1000 && tipPaint != null) {
            String text = "You can drag apps here";
            float textWidth = tipPaint.measureText(text);
            // The hint is centred horizontally with its baseline at half the measured height. E.g.
            // width 1080 and text width 300 give sx 390.
            float sx = (((float) getMeasuredWidth()) - textWidth) / 2.0f;
            int sy = getMeasuredHeight() >> 1;
            canvas.drawText(text, sx, (float) sy, tipPaint);
        }
    }
}
