/*
 * Recomputes where a dragged item would land on the workspace and shows the preview there.
 * onUpdate reads the drag view's visual center and the current target layout from the Workspace,
 * snaps to the nearest cell area, then asks that layout to make room for the item at its span,
 * which may return a smaller span or no cell. A found cell switches the workspace to drag mode 3,
 * and no cell reverts the layout's temporary rearrangement. The final cell and span, with the drag
 * info's visualize offset and bounds, go to visualizeDropLocation. The updater reads and replaces
 * the workspace's shared mTargetCell array.
 */
package com.s22.launcher;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.gardera.launcher.grahpics.DragPreviewProvider;

public final class DropLocationUpdater implements Updatable
{
    public final Workspace workspace;
    public final int cellX;
    public final int cellY;
    /**
     * The requested span is compared with the span createArea returns to decide whether the
     * preview is drawn resized.
     */
    public final int spanX;
    public final int spanY;
    public final DragObjectInfo dragInfo;
    public final View dragView;

    public DropLocationUpdater(Workspace workspace, int cellX, int cellY, int spanX, int spanY, DragObjectInfo dragInfo, View dragView) {
        this.workspace = workspace;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.dragView = dragView;
        this.dragInfo = dragInfo;
    }

    @Override
    public final void onUpdate() {
        final int[] resultSpan = new int[2];
        final Workspace workspace = this.workspace;
        final int dragCenterX = (int) Workspace.getDragViewVisualCenter(workspace)[0];
        final int dragCenterY = (int) Workspace.getDragViewVisualCenter(workspace)[1];
        final CellLayout targetLayout = Workspace.getDragTargetLayout(workspace);
        final int[] mTargetCell = workspace.mTargetCell;
        // findNearestArea replaces mTargetCell, and the last target cell is recorded from it
        // before createArea can move it again.
        workspace.mTargetCell = Workspace.findNearestArea(workspace, dragCenterX, dragCenterY, cellX, cellY, targetLayout, mTargetCell);
        Workspace.setLastTargetCellX(workspace, workspace.mTargetCell[0]);
        Workspace.setLastTargetCellY(workspace, workspace.mTargetCell[1]);
        final CellLayout areaLayout = Workspace.getDragTargetLayout(workspace);
        final int areaCenterX = (int) Workspace.getDragViewVisualCenter(workspace)[0];
        final int areaCenterY = (int) Workspace.getDragViewVisualCenter(workspace)[1];
        final int[] mTargetCell2 = workspace.mTargetCell;
        // createArea fills resultSpan with the span it fitted and returns the cell. The check
        // below treats a negative coordinate as no room found.
        final int[] resultCell = areaLayout.createArea(areaCenterX, areaCenterY, cellX, cellY, spanX, spanY, dragView, mTargetCell2, resultSpan, 0);
        workspace.mTargetCell = resultCell;
        if (resultCell[0] >= 0 && resultCell[1] >= 0) {
            workspace.setDragMode(3);
        }
        else {
            Workspace.getDragTargetLayout(workspace).revertTempState();
        }
        // Example: a 2x2 request that createArea fits as 2x1 makes resized true, so the preview is
        // drawn at the smaller span.
        final boolean resized = resultSpan[0] != spanX || resultSpan[1] != spanY;
        final CellLayout dropLayout = Workspace.getDragTargetLayout(workspace);
        final DragPreviewProvider dragPreviewProvider = Workspace.getDragPreviewProvider(workspace);
        final int dropCenterX = (int) Workspace.getDragViewVisualCenter(workspace)[0];
        final int dropCenterY = (int) Workspace.getDragViewVisualCenter(workspace)[1];
        final int targetCellX = workspace.mTargetCell[0];
        final int targetCellY = workspace.mTargetCell[1];
        final int resultSpanX = resultSpan[0];
        final int resultSpanY = resultSpan[1];
        final Point visualizeOffset = dragInfo.visualizeOffset;
        final Rect visualizeBounds = dragInfo.visualizeBounds;
        dropLayout.visualizeDropLocation(dragView, dragPreviewProvider, dropCenterX, dropCenterY, targetCellX, targetCellY, resultSpanX, resultSpanY, resized, visualizeOffset, visualizeBounds);
    }
}
