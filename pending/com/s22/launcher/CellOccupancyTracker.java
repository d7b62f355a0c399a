/*
 * Keeps a snapshot of a group of views on a CellLayout grid and derives two things from it: the
 * outermost cell edge those views reach in each row or column, and their combined bounding
 * rectangle. The constructor sizes four edge arrays from the layout's column and row counts and
 * calls reset, which fills them with -1 as the unset marker and raises every flag.
 * applyToOccupancy folds each view's cell span into an array the caller supplies. computeBounds
 * unions the spans into the shared bounds Rect. Both methods look each view up in cellInfoMap, so
 * that map needs a CellInfo for every tracked view.
 */
package com.s22.launcher;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

public final class CellOccupancyTracker {
    public boolean hasOccupied;
    public boolean xDirty;
    public boolean xFree;
    public boolean yDirty;
    public boolean yFree;
    public final Rect bounds;
    public final int[] colLeft;
    public final int[] colRight;
    public final int[] rowBottom;
    public final int[] rowTop;
    public final ArrayList views;
    public final ReorderCallback callback;
    public final CellInfoMap cellInfoMap;
    public final CellLayout layout;

    /**
     * The view list is copied with clone, so adding or removing entries in the caller's list
     * afterwards does not change which views are tracked. The element objects themselves are still
     * shared.
     */
    public CellOccupancyTracker(CellLayout cellLayout, ArrayList arrayList, CellInfoMap cellInfoMap) {
        this.layout = cellLayout;
        this.bounds = new Rect();
        this.rowTop = new int[cellLayout.mCountY];
        this.rowBottom = new int[cellLayout.mCountY];
        this.colLeft = new int[cellLayout.mCountX];
        this.colRight = new int[cellLayout.mCountX];
        this.callback = new ReorderCallback(this);
        this.views = (ArrayList) arrayList.clone();
        this.cellInfoMap = cellInfoMap;
        reset();
    }

    /**
     * Mode i picks which edge is recorded: 0 keeps the smallest cellX per spanned row, 1 the
     * smallest cellY per spanned column, 2 the largest cellX + spanX per spanned row, and 3 the
     * largest cellY + spanY per spanned column. Any other value changes nothing. iArr is indexed
     * by row in modes 0 and 2 and by column in modes 1 and 3.
     */
    public final void applyToOccupancy(int i, int[] iArr) {
        ArrayList arrayList = this.views;
        // Any exception, such as a span reaching past the end of iArr or a view with no CellInfo,
        // ends the whole pass quietly and keeps the entries already written.
        try {
            int size = arrayList.size();
            for (int i2 = 0; i2 < size; i2++) {
                CellInfo cellInfo = (CellInfo) this.cellInfoMap.idToView.get(arrayList.get(i2));
                int i3;
                int i4;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                // Example: a view at cellY 1 with spanY 2 that covers columns 3
                                // and 4 raises both of those entries to at least 3.
                                i3 = cellInfo.cellY + cellInfo.spanY;
                                for (i4 = cellInfo.cellX; i4 < cellInfo.cellX + cellInfo.spanX; i4++) {
                                    if (i3 > iArr[i4]) {
                                        iArr[i4] = i3;
                                    }
                                }
                            }
                        } else {
                            i3 = cellInfo.cellX + cellInfo.spanX;
                            for (i4 = cellInfo.cellY; i4 < cellInfo.cellY + cellInfo.spanY; i4++) {
                                if (i3 > iArr[i4]) {
                                    iArr[i4] = i3;
                                }
                            }
                        }
                    } else {
                        i3 = cellInfo.cellY;
                        for (i4 = cellInfo.cellX; i4 < cellInfo.cellX + cellInfo.spanX; i4++) {
                            // A negative entry is the -1 unset marker, so the first view seen for
                            // a row or column always writes; after that only a smaller edge
                            // replaces the entry. Example: entries [-1, 4] and a view at cellY 2
                            // spanning both columns give [2, 2].
                            if (i3 < iArr[i4] || iArr[i4] < 0) {
                                iArr[i4] = i3;
                            }
                        }
                    }
                } else {
                    i3 = cellInfo.cellX;
                    for (i4 = cellInfo.cellY; i4 < cellInfo.cellY + cellInfo.spanY; i4++) {
                        if (i3 < iArr[i4] || iArr[i4] < 0) {
                            iArr[i4] = i3;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * While hasOccupied is set, the bounds are rebuilt from scratch. The first view's span seeds
     * the Rect and later spans are unioned in, giving cell units with exclusive right and bottom
     * edges. With an empty list, or hasOccupied false, the previous contents of bounds come back
     * unchanged.
     */
    public final Rect computeBounds() {
        if (this.hasOccupied) {
            Rect rect = this.bounds;
            boolean z = true;
            ArrayList arrayList = this.views;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                CellInfo cellInfo = (CellInfo) this.cellInfoMap.idToView.get((View) arrayList.get(i));
                if (z) {
                    rect.set(cellInfo.cellX, cellInfo.cellY, cellInfo.cellX + cellInfo.spanX, cellInfo.cellY + cellInfo.spanY);
                    z = false;
                } else {
                    rect.union(cellInfo.cellX, cellInfo.cellY, cellInfo.cellX + cellInfo.spanX, cellInfo.cellY + cellInfo.spanY);
                }
            }
        }
        return this.bounds;
    }

    /**
     * Sets every edge entry back to -1 so the next applyToOccupancy pass starts empty, then sets
     * all flags true; computeBounds only recomputes because hasOccupied is raised here.
     */
    public final void reset() {
        final CellLayout cellLayout = this.layout;
        try {
            for (int i = 0; i < cellLayout.mCountX; i++) {
                this.colLeft[i] = -1;
                this.colRight[i] = -1;
            }
            for (int i2 = 0; i2 < cellLayout.mCountY; i2++) {
                this.rowTop[i2] = -1;
                this.rowBottom[i2] = -1;
            }
        } catch (Exception exception) {
        }
        this.xDirty = true;
        this.yDirty = true;
        this.yFree = true;
        this.xFree = true;
        this.hasOccupied = true;
    }
}
