/*
 * A frame laid over a workspace widget, with four edge handles for resizing it across cells.
 * checkTouchEdges picks the edges being dragged and records the frame's geometry, and
 * prepareResize records the pixel size of the current spans. Each updateDrag clamps the movement,
 * reshapes the frame and calls resizeToCells(false), which snaps to whole cells and asks the
 * CellLayout to make room. commitResize repeats that with the saved direction, and animateToLayout
 * fits the frame back around the widget. checkTouchEdges has to run before updateDrag, because the
 * clamp reads the geometry it records.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

public final class WidgetResizeFrame2 extends RequestLayoutView {

    public int baseWidth;
    public int baseHeight;
    public int framePadding;
    public int handleSize;
    public DragLayer dragLayer;
    public DraggableWidgetHostView widgetView;
    public CellLayout cellLayout;
    public Launcher launcher;
    public ImageView handleBottom;
    public ImageView handleTop;
    public ImageView handleRight;
    public ImageView handleLeft;
    public boolean isDraggingBottom;
    public boolean isDraggingTop;
    public boolean isDraggingRight;
    public boolean isDraggingLeft;
    public int bottomMargin;
    public int topMargin;
    public int rightMargin;
    public int leftMargin;
    public int frameHeight;
    public int frameWidth;
    public int frameTop;
    public int frameLeft;
    public int cellSpanY;
    public int cellSpanX;
    public int minSpanY;
    public int minSpanX;
    public int deltaY;
    public int deltaX;
    /**
     * When the frame extends past the drag layer, overflowTop is the positive amount above the top
     * and overflowBottom is the negative amount below the bottom.
     */
    public int overflowBottom;
    public int overflowTop;

    public int[] cellDelta;
    /**
     * The last non-zero growth direction seen while dragging, which the commit reuses.
     */
    public int[] savedCellDelta;

    public static final Rect tempRect = new Rect();
    public int[] tempLocation;

    /**
     * Applies the padding preference and then reports the widget's new size range in dp: each side
     * is a per-cell value times the span plus a gap value times the span minus one, divided by
     * density. Example: with a span of 2, a cell of 100 px, a gap of 10 px and density 2, the
     * result is (10 + 200) / 2 = 105 dp.
     */
    public static void updateWidgetSize(DraggableWidgetHostView widget, Launcher launcher, int spanX, int spanY) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        final int widgetPadding = Integer.parseInt(prefs.getString("pref_desktop_widget_padding", "0"));
        // 1 drops the horizontal padding, 2 the vertical padding and 3 all of it; any other value
        // keeps the padding. A non-numeric preference throws NumberFormatException.
        switch (widgetPadding) {
            case 1:
                widget.setPadding(0, widget.getPaddingTop(), 0, widget.getPaddingBottom());
                break;
        
            case 2:
                widget.setPadding(widget.getPaddingLeft(), 0, widget.getPaddingRight(), 0);
                break;
        
            case 3:
                widget.setPadding(0, 0, 0, 0);
                break;
        }

        Rect metrics = WidgetResizeFrame2.tempRect;
        if (metrics == null) {
            metrics = new Rect();
        }
        Rect metrics1 = Workspace.getCellLayoutMetrics(launcher, 0);
        Rect metrics2 = Workspace.getCellLayoutMetrics(launcher, 1);
        Resources res = launcher.getResources();
        float density = res.getDisplayMetrics().density;
        int hCellPx = metrics1.left;
        int hCellGap = metrics1.top;
        int vCellPx = metrics1.right;
        int vCellGap = metrics1.bottom;
        int hSpacing = metrics2.left;
        int vSpacing = metrics2.top;
        int hDivider = metrics2.right;
        int vDivider = metrics2.bottom;
        int minWidth = (int) (((float) (hDivider * (spanX - 1) + hSpacing * spanX)) / density);
        int minHeight = (int) (((float) (vCellGap * (spanY - 1) + hCellGap * spanY)) / density);
        int maxWidth = (int) (((float) (vCellPx * (spanX - 1) + hCellPx * spanX)) / density);
        int maxHeight = (int) (((float) (vDivider * (spanY - 1) + vSpacing * spanY)) / density);
        metrics.set(minWidth, minHeight, maxWidth, maxHeight);

        // Any exception from the widget host during the size update is swallowed.
        try {
            widget.updateAppWidgetSize(null, metrics.left, metrics.top, metrics.right, metrics.bottom);
        } catch (Exception e) {
        }
    }

    /**
     * A touch within handleSize of an edge selects that edge, and the top and bottom zones shift
     * by the overflow so that they stay on screen. Only the grabbed handles stay visible. If the
     * frame is narrower than two handles, left and right can both be set, and the left edge then
     * takes priority.
     */
    @Override
    public final boolean checkTouchEdges(int x, int y) {
        int mHandleTouchSlop = this.handleSize;
        this.isDraggingLeft = x < mHandleTouchSlop;
        this.isDraggingRight = x > this.getWidth() - mHandleTouchSlop;
        this.isDraggingTop = y < mHandleTouchSlop + this.overflowTop;
        boolean isDraggingBottom = y > this.getHeight() - mHandleTouchSlop + this.overflowBottom;
        this.isDraggingBottom = isDraggingBottom;
        final boolean miss = this.isDraggingLeft || this.isDraggingRight || this.isDraggingTop || isDraggingBottom;

        // The frame's size and position are taken as they stand at touch time, and later deltas
        // are measured from these values.
        this.frameWidth = this.getMeasuredWidth();
        this.frameHeight = this.getMeasuredHeight();
        this.frameLeft = this.getLeft();
        this.frameTop = this.getTop();

        if (miss) {
            this.handleLeft.setAlpha(this.isDraggingLeft ? 1.0f : 0.0f);
            this.handleRight.setAlpha(this.isDraggingRight ? 1.0f : 0.0f);
            this.handleTop.setAlpha(this.isDraggingTop ? 1.0f : 0.0f);
            this.handleBottom.setAlpha(this.isDraggingBottom ? 1.0f : 0.0f);
        }
        return miss;
    }

    @Override
    public final void commitResize() {
        this.resizeToCells(true);
        this.requestLayout();
    }

    @Override
    public final void prepareResize() {
        final CellLayout layout = this.cellLayout;
        final int cWidth = layout.getCellWidth();
        final int lpX = layout.getWidthGap() + cWidth;
        final int cHeight = layout.getCellHeight();
        final int lpY = layout.getHeightGap() + cHeight;
        this.baseWidth = this.cellSpanX * lpX;
        this.baseHeight = this.cellSpanY * lpY;
        this.deltaX = 0;
        this.deltaY = 0;
        // Posts a DispatchRunnable made with code 3, so it runs after the current message.
        this.post(new DispatchRunnable(this, 3));
    }

    @Override
    public final void animateToLayout(boolean smooth) {

        final DragLayer.LayoutParams dlLP = (DragLayer.LayoutParams) this.getLayoutParams();
        final View target = this.widgetView;

        final int lpWidth = target.getWidth() + this.framePadding * 2 - this.leftMargin - this.rightMargin;
        final int lpHeight = target.getHeight() + this.framePadding * 2 - this.topMargin - this.bottomMargin;
        int[] loc = this.tempLocation;
        loc[0] = target.getLeft();
        loc[1] = target.getTop();
        final CellLayout shortCont = this.cellLayout.getShortcutsAndWidgets();
        
        final View DragLayer = this.dragLayer;
        LauncherHelper.getCoordInAncestor(shortCont, DragLayer, loc, false);
        final int lpX = loc[0] - this.framePadding + this.leftMargin;
        final int lpY = loc[1] - this.framePadding + this.topMargin;
        if (lpY < 0) {
            this.overflowTop = -lpY;
        } else {
            this.overflowTop = 0;
        }
        if (lpY + lpHeight > DragLayer.getHeight()) {
            this.overflowBottom = -(lpY + lpHeight - DragLayer.getHeight());
        } else {
            this.overflowBottom = 0;
        }

        final View bottomHandle = this.handleBottom;
        final View topHandle = this.handleTop;
        final View rightHandle = this.handleRight;
        final View leftHandle = this.handleLeft;
        // Without smoothing, the layout params are set at once; with it, they and the handle
        // alphas are animated over 150 ms.
        if (!smooth) {
            dlLP.width = lpWidth;
            dlLP.height = lpHeight;
            dlLP.x = lpX;
            dlLP.y = lpY;
            leftHandle.setAlpha(1.0f);
            rightHandle.setAlpha(1.0f);
            topHandle.setAlpha(1.0f);
            bottomHandle.setAlpha(1.0f);
            this.requestLayout();
        } else {

            final PropertyValuesHolder[] pvh = new PropertyValuesHolder[]{
                PropertyValuesHolder.ofInt("width", dlLP.width, lpWidth), 
                PropertyValuesHolder.ofInt("height", dlLP.height, lpHeight),
                PropertyValuesHolder.ofInt("x", dlLP.x, lpX),
                PropertyValuesHolder.ofInt("y", dlLP.y, lpY)
            };
            final ObjectAnimator oa = new ObjectAnimator();
            oa.setTarget(dlLP);
            oa.setValues(pvh);
            oa.addListener(AnimatorFactory.sEndListener);
            
            new FrameSyncAnimatorListener(oa, this);
            
            final ObjectAnimator leftOa = AnimatorFactory.ofFloat(leftHandle,  "alpha", 1.0f);
            final ObjectAnimator rightOa = AnimatorFactory.ofFloat(rightHandle, "alpha", 1.0f);
            final ObjectAnimator topOa = AnimatorFactory.ofFloat(topHandle, "alpha", 1.0f);
            final ObjectAnimator bottomOa = AnimatorFactory.ofFloat(bottomHandle, "alpha", 1.0f);

            // An AnimatorUpdateSwitch made with code 2 runs on each frame of the layout animation.
            oa.addUpdateListener(new AnimatorUpdateSwitch(this, 2));

            final AnimatorSet animSet = AnimatorFactory.createAnimatorSet();
            animSet.playTogether(oa, leftOa, rightOa, topOa, bottomOa);
            animSet.setDuration(150L);
            animSet.start();
        }
    }

    @Override
    public final void clampDragDelta(int dx, int dy) {

        if (this.isDraggingLeft) {
            this.deltaX = Math.max(-this.frameLeft, dx);
            this.deltaX = Math.min(this.frameWidth - this.handleSize * 2, this.deltaX);
        } else if (this.isDraggingRight) {
            this.deltaX = Math.min(this.dragLayer.getWidth() - (this.frameLeft + this.frameWidth), dx);
            this.deltaX = Math.max(-this.frameWidth + this.handleSize * 2, this.deltaX);
        }
        if (this.isDraggingTop) {
            this.deltaY = Math.max(-this.frameTop, dy);
            this.deltaY = Math.min(this.frameHeight - this.handleSize * 2, this.deltaY);
        } else if (this.isDraggingBottom) {
            this.deltaY = Math.min(this.dragLayer.getHeight() - (this.frameTop + this.frameHeight), dy);
            this.deltaY = Math.max(-this.frameHeight + this.handleSize * 2, this.deltaY);
        }
    }

    @Override
    public final void updateDrag(int x, int y) {
        this.clampDragDelta(x, y);
        final DragLayer.LayoutParams lp = (DragLayer.LayoutParams) this.getLayoutParams();
        // Left and top drags move the origin and shrink by the delta, so a negative delta grows
        // the frame; right and bottom drags change only the size.
        if (this.isDraggingLeft) {
            lp.x = this.frameLeft + this.deltaX;
            lp.width = this.frameWidth - this.deltaX;
        } else if (this.isDraggingRight) {
            lp.width = this.frameWidth + this.deltaX;
        }
        if (this.isDraggingTop) {
            lp.y = this.frameTop + this.deltaY;
            lp.height = this.frameHeight - this.deltaY;
        } else if (this.isDraggingBottom) {
            lp.height = this.frameHeight + this.deltaY;
        }
        this.resizeToCells(false);
        this.requestLayout();
    }

    public final void resizeToCells(boolean commitDrag) {
        // Sums the cell size and gap into one step per axis for the cell arithmetic.
        final CellLayout pl = this.cellLayout;
        final int cellWidth = pl.getCellWidth();
        final int cellSpanX = pl.getWidthGap() + cellWidth;
        final int cellHeight = pl.getCellHeight();
        final int cellSpanY = pl.getHeightGap() + cellHeight;
        final int curWidth = this.baseWidth + this.deltaX;
        final int curHeight = this.baseHeight + this.deltaY;
        // The increments are measured in cells against the reference spans. Example: with a step
        // of 100, a base of 200 and a span of 2, a delta of 70 gives 0.7, which is over 0.66 and
        // rounds to 1; a delta of 60 gives 0.6, which changes nothing.
        final float increment1 = curWidth * 1.0f / cellSpanX - this.cellSpanX;
        final float increment2 = curHeight * 1.0f / cellSpanY - this.cellSpanY;
        final int countX = pl.getCountX();
        final int countY = pl.getCountY();
        int handleInc1 = 0;
        int handleInc2 = 0;
        if (Math.abs(increment1) > 0.66f) {
            handleInc1 = Math.round(increment1);
        }
        if (Math.abs(increment2) > 0.66f) {
            handleInc2 = Math.round(increment2);
        }
        // A commit always goes through, even when the drag has not crossed a cell boundary.
        if (commitDrag || handleInc1 != 0 || handleInc2 != 0) {
            final DraggableWidgetHostView dl = this.widgetView;
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dl.getLayoutParams();
            int spanX = lp.cellHSpan;
            int spanY = lp.cellVSpan;
            int x;
            int y;
            if (lp.useTmpCoords) {
                x = lp.tmpCellX;
                y = lp.tmpCellY;
            } else {
                x = lp.cellX;
                y = lp.cellY;
            }
            // cell position shift and span change applied per axis
            int cellXInc = 0;
            int cellYInc = 0;
            int spanDeltaX = 0;
            int spanDeltaY = 0;
            // A left drag moves the start cell by the increment, keeping it at 0 or above and
            // keeping at least minSpanX cells. The span changes by the negated increment, so
            // moving left one cell from x 2 with span 2 gives x 1 and span 3.
            if (this.isDraggingLeft) {
                cellXInc = Math.max(-x, handleInc1);
                cellXInc = Math.min(lp.cellHSpan - this.minSpanX, cellXInc);
                handleInc1 = Math.min(x, handleInc1 * -1);
                handleInc1 = Math.max(-(lp.cellHSpan - this.minSpanX), handleInc1);
                spanDeltaX = -handleInc1;
            } else if (this.isDraggingRight) {
                handleInc1 = Math.min(countX - (x + spanX), handleInc1);
                handleInc1 = Math.max(-(lp.cellHSpan - this.minSpanX), handleInc1);
                spanDeltaX = handleInc1;
            }

            // The top and bottom edges use the same rules as left and right, applied to rows,
            // cellY and minSpanY.
            if (this.isDraggingTop) {
                cellYInc = Math.max(-y, handleInc2);
                cellYInc = Math.min(lp.cellVSpan - this.minSpanY, cellYInc);
                handleInc2 = Math.min(y, handleInc2 * -1);
                handleInc2 = Math.max(-(lp.cellVSpan - this.minSpanY), handleInc2);
                spanDeltaY = -handleInc2;
            } else if (this.isDraggingBottom) {
                handleInc2 = Math.min(countY - (y + spanY), handleInc2);
                handleInc2 = Math.max(-(lp.cellVSpan - this.minSpanY), handleInc2);
                spanDeltaY = handleInc2;
            }
            int[] cDelta = this.cellDelta;
            cDelta[0] = 0;
            cDelta[1] = 0;
            // cDelta gives the growth direction per axis, -1 toward left or top and 1 toward right
            // or bottom, and stays 0 when the span did not change.
            if (this.isDraggingLeft || this.isDraggingRight) {
                spanX += handleInc1;
                x += cellXInc;
                if (spanDeltaX != 0) {
                    cDelta[0] = this.isDraggingLeft ? -1 : 1;
                }
            }
            if (this.isDraggingTop || this.isDraggingBottom) {
                spanY += handleInc2;
                y += cellYInc;
                if (spanDeltaY != 0) {
                    cDelta[1] = this.isDraggingTop ? -1 : 1;
                }
            }
            if (commitDrag || spanDeltaY != 0 || spanDeltaX != 0) {
                int[] previousDelta = this.savedCellDelta;
                // On a commit the spans usually do not change, which would leave the direction 0,
                // so the direction saved during the drag is used instead.
                if (commitDrag) {
                    cDelta[0] = previousDelta[0];
                    cDelta[1] = previousDelta[1];
                } else {
                    previousDelta[0] = cDelta[0];
                    previousDelta[1] = cDelta[1];
                }

                boolean resized = pl.createAreaForResize(x, y, spanX, spanY, this.widgetView, cDelta, commitDrag);
                // Spans and temporary cell coordinates are updated only when the CellLayout
                // managed to make room.
                if (resized) {
                    lp.tmpCellX = x;
                    lp.tmpCellY = y;
                    lp.cellHSpan = spanX;
                    lp.cellVSpan = spanY;
                    // spanDelta has the sign of the drag delta, which is negative when growing
                    // toward the left or top, so the next increment is measured from the last
                    // snapped position.
                    this.cellSpanY += spanDeltaY;
                    this.cellSpanX += spanDeltaX;
                    if (!commitDrag) {
                        // The widget host is told its new size only while dragging, not on the
                        // commit.
                        updateWidgetSize(dl, this.launcher, spanX, spanY);
                    }
                }
                dl.requestLayout();
            }
        }
    }

    public WidgetResizeFrame2(Context context) {
        super(context);
    }

    /** Lays a resize frame round the launcher's own widget on the page (the widget menu's resize action). */
    public static void addResizeFrame(DragLayer dragLayer, DraggableWidgetHostView widget, CellLayout cellLayout) {
        // Copies the widget's spans as the starting reference and sets the minimum span to one
        // cell on each axis.
        WidgetResizeFrame2 frame = new WidgetResizeFrame2(dragLayer.getContext());
        CellLayout.LayoutParams clp = (CellLayout.LayoutParams) widget.getLayoutParams();
        frame.launcher = dragLayer.mLauncher;
        frame.dragLayer = dragLayer;
        frame.cellLayout = cellLayout;
        frame.widgetView = widget;
        frame.cellSpanX = clp.cellHSpan;
        frame.cellSpanY = clp.cellVSpan;
        frame.minSpanX = frame.minSpanY = 1;
        frame.cellDelta = new int[2];
        frame.savedCellDelta = new int[2];
        frame.tempLocation = new int[2];
        // The handle touch zone is 24 dp in pixels; at a density of 2.75 that is 66 px.
        frame.handleSize = (int) (24 * frame.getResources().getDisplayMetrics().density);
        frame.handleLeft = frame.addHandle(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        frame.handleRight = frame.addHandle(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
        frame.handleTop = frame.addHandle(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
        frame.handleBottom = frame.addHandle(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
        frame.show(dragLayer, widget);
    }
}
