/*
 * Lays out child views in a grid of equal cells and lets the user long-press one and drag it to
 * another cell, reordering both the views and the activity's switchIds list. onMeasure derives
 * columnCount, rowCount and the cell size, which onLayout, getIndexAt and getPositionPoint use to
 * map between slots and pixels. A long press sets draggedIndex. Each later ACTION_MOVE keeps the
 * dragged view under the finger, animates the displaced view into the vacated slot, records moves
 * in positionMap and swaps the matching switchIds entries. On ACTION_UP the views are re-added in
 * slot order and positionMap is cleared, so the next drag starts from slot order.
 */
package com.s22.switchwidget.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.behavior.AdCallback;
import app.ui2.GridViewHolder;

import com.s22.switchwidget.SettingSwitchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;

public class DraggableGridView extends ViewGroup implements View.OnTouchListener, View.OnLongClickListener {

    public static final int NONE = 0;
    /**
     * Width in pixels of the strips at the left and right of the grid that count as edges during a
     * drag; see isNearEdge.
     */
    protected static final int EDGE_SIZE = 35;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with on-screen child bounds by
     * findChildAtTouch to pick the view to drag.
     */
    public int touchDownRawX;
    public int touchDownRawY;
    public boolean isDragging;
    public int rowCount;
    public int cellWidth;
    public int columnCount;
    public int cellHeight;
    /**
     * Raw coordinates after ACTION_DOWN but view-local after ACTION_MOVE; onLayout uses them to
     * place the dragged child while it is in an edge strip.
     */
    public int touchX;
    public int touchY;
    public int verticalSpacing;
    public int horizontalSpacing;
    /**
     * Column count forced by the caller; 0 lets onMeasure fit as many columns as the widest child
     * allows.
     */
    public int fixedColumns;
    public int maxChildWidth;
    public int maxChildHeight;
    public OnClickListener clickListener = null;

    public final ArrayList children = new ArrayList();
    // Maps a child's original index to the slot it currently occupies while dragging
    public final SparseIntArray positionMap = new SparseIntArray();
    /**
     * Its target must be the SettingSwitchActivity whose switchIds onLayout iterates and
     * ACTION_MOVE reorders; while null, onLayout positions no child.
     */
    public AdCallback activityHolder;
    /**
     * Measured width set by onMeasure; the edge tests and the edge offset in onLayout depend on
     * it.
     */
    public int gridWidth = 0;

    /**
     * Index in children of the view being dragged, -1 when none; lastTargetIndex is the slot last
     * handled, so moving within the same slot does nothing again.
     */
    public int draggedIndex = -1;
    public int lastTargetIndex = -1;

    public boolean isEdgeScrolling = false;
    public Timer edgeTimer;
    public boolean dragEnabled = true;

    public final Handler handler = new Handler();

    public DraggableGridView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DraggableGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While drag is enabled every touch goes to onTouch instead of the children, so onTouch
        // turns an ACTION_UP into a click itself.
        return dragEnabled;
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (activityHolder != null) {
            int columnIndex = 0;
            int rowIndex = 0;
            // Runs over switchIds.size(), so children must hold at least that many views; slots
            // fill row by row, columnCount per row.
            for (int i = 0; i < ((SettingSwitchActivity) activityHolder.target).switchIds.size(); i++) {
                View child = (View) children.get(i);
                int childX;
                int childY;
                // In an edge strip the dragged child is centred on the touch point and shifted one
                // gridWidth left at the right edge or right at the left edge; otherwise it gets
                // its cell.
                if (i == draggedIndex && (isNearEdge(touchX) || (touchX > 0 && touchX <= EDGE_SIZE))) {
                    childX = touchX - child.getMeasuredWidth() / 2;
                    if (isNearEdge(touchX)) {
                        childX -= gridWidth;
                    } else if (touchX > 0 && touchX <= EDGE_SIZE) {
                        childX += gridWidth;
                    }
                    childY = touchY - child.getMeasuredHeight() / 2;
                } else {
                    // Cell left edge, with one spacing before every column including the first:
                    // cellWidth 245, horizontalSpacing 20, column 2 gives 490 + 60 = 550.
                    childX = (cellWidth * columnIndex) + (horizontalSpacing * (columnIndex + 1));
                    childY = (cellHeight * rowIndex) + (verticalSpacing * (rowIndex + 1));
                }

                // Every child gets the full cell size, not its measured size.
                child.layout(childX, childY, childX + cellWidth, childY + cellHeight);

                columnIndex += 1;

                if (columnIndex == columnCount) {
                    columnIndex = 0;
                    rowIndex += 1;
                }
            }
        }

        if (hasDraggedChild()) {
            ((View) children.get(draggedIndex)).bringToFront();
        }
    }

    public final boolean onLongClick(View view) {
        if (findChildAtTouch() == -1 || !dragEnabled) {
            return false;
        }

        isDragging = true;
        draggedIndex = findChildAtTouch();
        getChildAt(draggedIndex).bringToFront();
        // One shared instance is started on all children, so they run in step.
        RotateAnimation rotateAnimation = createWobbleAnimation();
        for (int i = 0; i < children.size(); i++) {
            getChildAt(i).startAnimation(rotateAnimation);
        }
        // Scales the picked view to 1.2 and holds it there for the rest of the drag.
        enlargeDraggedChild();
        return true;
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Mode 0 is MeasureSpec.UNSPECIFIED; the display size then stands in for the missing
        // bound.
        if (mode == NONE) {
            size = defaultDisplay.getWidth();
        }
        gridWidth = size;
        if (mode2 == NONE) {
            size2 = defaultDisplay.getHeight();
        }
        int childHeight = 0;
        if (getChildCount() != 0) {
            View child = getChildAt(0);
            // Only the first child is measured with the parent's specs; its height feeds the
            // height cap below.
            child.measure(widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
        }
        int columns = 0;
        // Without fixedColumns (0, columns fitted by the widest child below) the rows are not
        // known yet, so the height is not capped.
        if (childHeight != 0 && fixedColumns != 0) {
            // Ceiling of child count over fixedColumns: 7 children and 4 gives 2.
            columns = (getChildCount() / fixedColumns) + (getChildCount() % fixedColumns > 0 ? 1 : 0);
            // E.g. 2 rows of 100 px with verticalSpacing 10 cap the height at 220, even if the
            // parent offers more.
            size2 = Math.min(size2, (childHeight * columns) + (Math.max(columns, 1) * verticalSpacing));
        }
        // Zero specs are UNSPECIFIED, so each child reports its natural size for the maxima below.
        measureChildren(0, 0);

        maxChildWidth = 0;
        maxChildHeight = 0;
        for (int i = 0; i < children.size(); i++) {
            View child2 = getChildAt(i);
            if (maxChildHeight < child2.getMeasuredHeight()) {
                maxChildHeight = child2.getMeasuredHeight();
            }
            if (maxChildWidth < child2.getMeasuredWidth()) {
                maxChildWidth = child2.getMeasuredWidth();
            }
        }
        // With fixedColumns the rows still follow from the height: 220 over a tallest child of 100
        // gives 2. If fixedColumns is 0 and no child has a size, the counts from the previous pass
        // stay.
        if (fixedColumns != 0) {
            columnCount = fixedColumns;
            rowCount = size2 / maxChildHeight;
        } else if (maxChildWidth > 0 && maxChildHeight > 0) {
            columnCount = size / maxChildWidth;
            rowCount = size2 / maxChildHeight;
        }
        // Forcing at least one column and row keeps the cell divisions below from dividing by
        // zero.
        if (columnCount == 0) {
            columnCount = 1;
        }
        if (rowCount == 0) {
            rowCount = 1;
        }
        // Spacing sits before each column and after the last: width 1080, 4 columns and spacing 20
        // give (1080 - 100) / 4 = 245.
        cellWidth = (size - (columnCount + 1) * horizontalSpacing) / columnCount;
        cellHeight = (size2 - ((rowCount + 1) * verticalSpacing)) / rowCount;
        if (children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                View child3 = (View) children.get(i);
                // Width is forced to the cell; height keeps the child's own value, or WRAP_CONTENT
                // when it had no params.
                ViewGroup.LayoutParams layoutParams = child3.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    childHeight = layoutParams.height;
                    layoutParams.width = cellWidth;
                    layoutParams = new ViewGroup.LayoutParams(layoutParams.width, childHeight);
                }
                child3.setLayoutParams(layoutParams);
            }
        }
        setMeasuredDimension(size, size2);
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The listener returns false for a down event, so the view's own touch handling still runs
        // and can fire onLongClick.
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            touchDownRawX = (int) motionEvent.getRawX();
            touchDownRawY = (int) motionEvent.getRawY();
            touchX = (int) motionEvent.getRawX();
            touchY = (int) motionEvent.getRawY();
        } else if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (hasDraggedChild()) {
                for (int i = 0; i < children.size() - 2; i++) {
                    getChildAt(i).clearAnimation();
                }
                // Collect the children in the order of the slots they now occupy
                ArrayList arrayList = new ArrayList();
                // Slot i holds the child whose positionMap value is i; unmoved children keep their
                // own index. E.g. map {0:2, 2:0} yields children 2, 1, 0.
                for (int i = 0; i < children.size(); i++) {
                    int index = positionMap.indexOfValue(i);
                    int childIndex = index >= 0 ? positionMap.keyAt(index) : i;
                    View child = (View) children.get(childIndex);
                    child.clearAnimation();
                    arrayList.add(child);
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    View child2 = (View) it.next();
                    // Views are detached and re-added so the ViewGroup's child order matches the
                    // new slot order used by getChildAt.
                    removeView(child2);
                    children.remove(child2);
                }

                positionMap.clear();
                children.clear();

                it = arrayList.iterator();
                while (it.hasNext()) {
                    View child3 = (View) it.next();
                    if (child3 != null) {
                        removeView(child3);
                        addView(child3);
                        children.add(child3);
                    }
                }
                // The list is rebuilt from arrayList, so it ends in slot order even for entries
                // the add loop skipped.
                children.clear();
                children.addAll(arrayList);
                requestLayout();

                // Stops the pending edge task when a drag ends inside an edge strip.
                if (edgeTimer != null) {
                    edgeTimer.cancel();
                    edgeTimer = null;
                }
                isDragging = false;
                draggedIndex = -1;
                lastTargetIndex = -1;
            } else if (clickListener != null) {
                // Without a drag, ACTION_UP clicks the cell under the finger; getIndexAt clamps to
                // the last child, so a tap below the last row clicks that child, and with no
                // children getChildAt(-1) gives null and no click.
                view = getChildAt(getIndexAt((int) motionEvent.getX(), (int) motionEvent.getY()));
                if (view != null) {
                    clickListener.onClick(view);
                }
            }
        } else if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && isDragging && hasDraggedChild()) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            invalidate();
            int dragX = touchX;
            int dragY = touchY;
            View draggedChild = (View) children.get(draggedIndex);
            int measuredWidth = draggedChild.getMeasuredWidth();
            int measuredHeight = draggedChild.getMeasuredHeight();
            int childLeft = dragX - (measuredWidth / 2);
            int childTop = dragY - (measuredHeight / 2);
            // Keeps the dragged view centred under the finger at its measured size.
            draggedChild.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
            int indexAt = getIndexAt(touchX, touchY);
            // Only the first move into a new slot acts; getIndexAt returns -1 only when there are
            // no children.
            if (indexAt != -1 && indexAt != lastTargetIndex) {
                int targetIndex = indexAt;
                // Finds which child now sits in the slot; if no moved child claims it, the child
                // whose original index equals the slot is there.
                for (int i = 0; i < positionMap.size(); i++) {
                    if (positionMap.valueAt(i) == indexAt) {
                        targetIndex = positionMap.keyAt(i);
                        break;
                    }
                }
                if (targetIndex != draggedIndex) {
                    view = (View) children.get(targetIndex);
                    // Offsets are relative to the target's laid-out cell, its original index: it
                    // starts where it shows now (its moved slot, or no offset) and ends in the
                    // slot the dragged view is leaving.
                    Point positionPoint = getPositionPoint(targetIndex);
                    int dragged = draggedIndex;
                    Point positionPoint2 = getPositionPoint(positionMap.get(dragged, dragged));
                    Point point = null;
                    if (targetIndex != indexAt) {
                        Point positionPoint3 = getPositionPoint(indexAt);
                        point = new Point(positionPoint3.x - positionPoint.x, positionPoint3.y - positionPoint.y);
                    } else {
                        point = new Point(0, 0);
                    }
                    Point point2 = new Point(positionPoint2.x - positionPoint.x, positionPoint2.y - positionPoint.y);
                    // Fill-after holds the target in its new slot until ACTION_UP re-adds views in
                    // order.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, point.x, 0, point2.x, 0, point.y, 0, point2.y);
                    translateAnimation.setDuration(250);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(createWobbleAnimation());
                    animationSet.addAnimation(translateAnimation);
                    view.clearAnimation();
                    view.startAnimation(animationSet);
                    dragged = draggedIndex;
                    // Target takes the dragged view's old slot and the dragged view takes indexAt:
                    // dragging child 0 onto slot 2 held by child 2 maps 2 to 0 and 0 to 2, then
                    // swaps switchIds entries 2 and 0.
                    positionMap.put(targetIndex, positionMap.get(dragged, dragged));
                    positionMap.put(draggedIndex, indexAt);
                    dragged = draggedIndex;
                    int fromPosition = positionMap.get(dragged, dragged);
                    int toPosition = positionMap.get(targetIndex, targetIndex);
                    Collections.swap(((SettingSwitchActivity) activityHolder.target).switchIds, fromPosition, toPosition);
                }
                lastTargetIndex = indexAt;
            }
            int currentX = touchX;
            boolean isNearRightEdge = isNearEdge(currentX);
            boolean isNearLeftEdge = currentX > 0 && currentX <= EDGE_SIZE;
            // Entering an edge strip starts a pulsing scale on the dragged view and one task after
            // 1000 ms; isEdgeScrolling keeps this from restarting on every move inside the strip.
            if (isNearLeftEdge || isNearRightEdge) {
                if (!isEdgeScrolling) {
                    if (isNearLeftEdge || isNearRightEdge) {
                        View edgeChild = (View) children.get(draggedIndex);
                        // Pivot sits at three quarters of the view's width and height, in pixels.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0.667F, 1.5F, 0.667F, 1.5F, (edgeChild.getMeasuredWidth() * 3) / 4, (edgeChild.getMeasuredHeight() * 3) / 4);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setRepeatCount(Animation.INFINITE);
                        edgeChild.clearAnimation();
                        edgeChild.startAnimation(scaleAnimation);
                        if (edgeTimer == null) {
                            edgeTimer = new Timer();
                            edgeTimer.schedule(new GridViewHolder(this, 0), 1000);
                        }
                    }
                    isEdgeScrolling = true;
                }
            } else {
                // Leaving the strip drops the pulse, restores the 1.2 enlargement and cancels the
                // pending task.
                if (isEdgeScrolling) {
                    ((View) children.get(draggedIndex)).clearAnimation();
                    enlargeDraggedChild();
                }
                isEdgeScrolling = false;
                if (edgeTimer != null) {
                    edgeTimer.cancel();
                    edgeTimer = null;
                }
            }
        }
        // Events are consumed only while a child is dragged.
        return hasDraggedChild();
    }

    public final int findChildAtTouch() {
        // Returns the first child whose on-screen bounds contain the touch-down point, or -1.
        for (int i = NONE; i < children.size(); i++) {
            View child = (View) children.get(i);
            if (withinBounds(child, (float) touchDownRawX, (float) touchDownRawY)) {
                return i;
            }
        }
        return -1;
    }

    public final int getIndexAt(int x, int y) {
        int column = 0;
        int row = 0;

        int exit = 1;
        // Counts whole cell widths left of x, ignoring spacing, up to columnCount - 1: cellWidth
        // 245 and x 500 give column 2.
        while (x >= cellWidth * exit && exit < columnCount) {
            column++;
            exit += 1;
        }
        exit = 1;
        // Row can reach rowCount for y past the last row; the clamp below still keeps the index in
        // range.
        while (y >= cellHeight * exit && exit <= rowCount) {
            exit += 1;
            row++;
        }

        int index = column + (columnCount * row);

        // Clamps to the last child; with no children this gives -1.
        return index >= children.size() ? children.size() - 1 : index;
    }

    public final boolean isNearEdge(int x) {
        // True for x beyond gridWidth - 35: gridWidth 1080 gives x from 1046 up.
        return x > gridWidth - EDGE_SIZE && (gridWidth - x) < EDGE_SIZE;
    }

    public final void enlargeDraggedChild() {
        // Pivot is in absolute pixels at half the largest child size, not the dragged view's own
        // size.
        Animation animSet = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, maxChildWidth / 2, maxChildHeight / 2);
        animSet.setDuration(200);
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        if (hasDraggedChild()) {
            View dragged = (View) children.get(draggedIndex);
            dragged.clearAnimation();
            dragged.startAnimation(animSet);
        }
    }

    public final void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public final boolean hasDraggedChild() {
        return draggedIndex != -1;
    }

    public final Point getPositionPoint(int v) {
        // Inverts the row-major slot order: slot 5 with 4 columns is row 1, column 1, placed with
        // the same formula as onLayout.
        int row = v / columnCount;
        int column = (v - (row * columnCount));

        int x = (cellWidth * column) + (horizontalSpacing * (column + 1));
        int y = (cellHeight * row) + (verticalSpacing * (row + 1));

        return new Point(x, y);
    }

    public static RotateAnimation createWobbleAnimation() {
        // Rotation from 0 to 0 degrees about the view's own centre, repeating forward and back
        // every 600 ms.
        RotateAnimation animSet = new RotateAnimation(0, 0, 1, 0.5F, 1, 0.5F);
        animSet.setRepeatMode(Animation.REVERSE);
        animSet.setRepeatCount(Animation.INFINITE);
        animSet.setDuration(600);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());

        return animSet;
    }

    private static boolean withinBounds(View v, float x, float y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Strict comparisons exclude points on the border.
        return x > location[0] && x < location[0] + v.getWidth() && y > location[1] && y < location[1] + v.getHeight();
    }
}
