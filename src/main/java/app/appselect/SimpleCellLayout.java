/*
 * Lays children out on a fixed grid of cellWidth by cellHeight cells separated by gapX and gapY.
 * onMeasure must run first: it writes each child's pixel size and x/y into its LayoutParams from
 * cellX and cellY, and onLayout then places children at those values, shifted to center the grid
 * horizontally. clearItems and itemCount let page code treat it as a page of items.
 */
package app.appselect;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.s22.launcher.PageLayout;
import com.s22.launcher.appselect.SimpleAllAppsView;

public final class SimpleCellLayout extends ViewGroup implements PageLayout {
    public SimpleAllAppsView allAppsView;
    public int cellHeight;
    public int cellWidth;
    public int columns;
    public int gapX;
    public int gapY;
    public int rows;

    public SimpleCellLayout(Context context) {
        super(context);
    }

    @Override
    public final void clearItems() {
        removeAllViewsInLayout();
    }

    @Override
    public final int itemCount() {
        return getChildCount();
    }

    @Override
    public final boolean checkLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof com.s22.launcher.appselect.SimpleCellLayout.LayoutParams;
    }

    @Override
    public final android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        Context context = getContext();
        return new com.s22.launcher.appselect.SimpleCellLayout.LayoutParams(context, attributeSet);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int horizontalPadding = this.getPaddingLeft();
        horizontalPadding = this.getPaddingRight() + horizontalPadding;
        int gridWidth = this.cellWidth;
        int columnCount = this.columns;
        gridWidth *= columnCount;
        int gap = this.gapX;
        // Grid width including padding: 8 padding per side, four 100-pixel cells and 10-pixel gaps
        // give 16 + 400 + 30 = 446.
        int totalWidth = horizontalPadding + gridWidth + gap * (columnCount - 1);
        // center the grid horizontally
        int offsetX = (this.getMeasuredWidth() - totalWidth) / 2;

        int childCount = this.getChildCount();
        int index;
        for(index = 0; index < childCount; ++index) {
            View childview = this.getChildAt(index);
            // Gone children are still measured but not laid out.
            if(childview.getVisibility() != View.GONE) {
                com.s22.launcher.appselect.SimpleCellLayout.LayoutParams layoutParams = (com.s22.launcher.appselect.SimpleCellLayout.LayoutParams)childview.getLayoutParams();
                int childLeft = layoutParams.x + offsetX;
                int childTop = layoutParams.y;
                childview.layout(childLeft, childTop, childLeft + layoutParams.width, childTop + layoutParams.height);
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columnCount;
        int rowCount;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED; either dimension being unbounded throws, since the grid sizes
        // itself from the cell counts.
        if(widthMode == 0 || heightMode == 0) {
            throw new RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions");
        }

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int verticalGap = this.gapY;
        int height = this.cellHeight;
        int horizontalGap = this.gapX;
        int width = this.cellWidth;
        // Only the width mode is checked, yet both sizes are replaced by the grid's full size;
        // with EXACTLY the given sizes are kept.
        if(widthMode == MeasureSpec.AT_MOST) {
            columnCount = this.columns;
            widthSize = paddingLeft + paddingRight + columnCount * width + (columnCount - 1) * horizontalGap;
            rowCount = this.rows;
            heightSize = height * rowCount + (rowCount - 1) * verticalGap + (paddingBottom + paddingTop);
        }

        int childCount = this.getChildCount();
        int index;
        for(index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            com.s22.launcher.appselect.SimpleCellLayout.LayoutParams layoutParams = (com.s22.launcher.appselect.SimpleCellLayout.LayoutParams)child.getLayoutParams();
            // Margins shrink the child inside its cell: a 100-pixel cell with 5-pixel left and
            // right margins yields a 90-pixel child.
            layoutParams.width = width - layoutParams.leftMargin - layoutParams.rightMargin;
            layoutParams.height = height - layoutParams.topMargin - layoutParams.bottomMargin;
            // x = paddingLeft + leftMargin + cellX * (cellWidth + gapX); e.g. cellX 2 with 8
            // padding, 0 margin, 100 cells and 10 gaps gives 228.
            layoutParams.x = paddingLeft + layoutParams.leftMargin + layoutParams.cellX * (width + horizontalGap);
            layoutParams.y = paddingTop + layoutParams.topMargin + layoutParams.cellY * (height + verticalGap);
            // Every child gets exactly its cell size minus
            // margins.
            child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        }

        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Passes the focused child's drawing rect, in the child's own coordinates, to
        // requestRectangleOnScreen on this layout.
        if(child != null) {
            Rect frame = new Rect();
            child.getDrawingRect(frame);
            this.requestRectangleOnScreen(frame);
        }
    }

    @Override
    public final android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        return new com.s22.launcher.appselect.SimpleCellLayout.LayoutParams(layoutParams);
    }
}
