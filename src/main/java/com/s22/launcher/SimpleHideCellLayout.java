/*
 * Grid container that places children by the cell coordinates in their
 * SimpleCellLayout.LayoutParams. onMeasure turns each child's cellX and cellY into pixel x, y,
 * width and height, stores them back in its params, and measures the child to that size. onLayout
 * then centres the whole grid horizontally and places each child at those stored values, so layout
 * depends on a measure pass having run first. checkLayoutParams rejects any other params type,
 * which the casts in both passes rely on.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class SimpleHideCellLayout extends ViewGroup implements PageLayout {
    public int cellHeight;
    public int cellWidth;
    public int columnCount;
    public int heightGap;
    public SimpleHideAppsView hideAppsView;
    public int rowCount;
    public int widthGap;

    public final int getStartIndex() {
        return 0;
    }

    public SimpleHideCellLayout(Context context) {
        super(context);
    }

    @Override // com.s22.launcher.PageLayout
    public final void clearItems() {
        // removeAllViewsInLayout removes the children without requesting a new layout pass itself.
        removeAllViewsInLayout();
    }

    @Override public final int itemCount() { return getChildCount(); }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean hasChanged, int l, int t, int r, int b) {
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int iCellWidth = this.cellWidth;
        int iWidthGap = this.widthGap;
        // Full grid width including padding. For example, 4 columns of 100 px with 10 px gaps and
        // 8 px padding on each side give 4 * 110 + 16 - 10 = 446.
        int i5 = ((iCellWidth + iWidthGap) * this.columnCount) + pl + pr - iWidthGap;
        // Half the spare width shifts the grid to centre it. A measured width of 480 gives start
        // 17, and a grid wider than the view gives a negative start. Only x is shifted; rows start
        // at the top.
        int start = (getMeasuredWidth() - i5) / 2;
        int count = getChildCount();
        for (int i7 = 0; i7 < count; i7++) {
            View child = getChildAt(i7);
            // Gone children are skipped but keep their cell.
            if (child.getVisibility() != View.GONE) {
                com.s22.launcher.appselect.SimpleCellLayout.LayoutParams layoutParams = (com.s22.launcher.appselect.SimpleCellLayout.LayoutParams) child.getLayoutParams();
                // x already includes paddingLeft and the left margin from onMeasure.
                int left = start + layoutParams.x;
                int top = layoutParams.y;
                child.layout(left, top, left + layoutParams.width, top + layoutParams.height);
            }
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth;
        int mHeight;
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED; the grid needs a bounded size on both axes.
        if (widthModeSpec == 0 || heightModeSpec == 0) {
            throw new RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions");
        }
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int hGap = this.heightGap;
        int cellHeight = this.cellHeight;
        int wGap = this.widthGap;
        int cellWidth = this.cellWidth;
        // Integer.MIN_VALUE is AT_MOST. The size is then worked out from the grid alone, without
        // clamping to the given maximum, while EXACTLY uses the spec sizes as given.
        if (widthModeSpec == Integer.MIN_VALUE) {
            mWidth = ((cellWidth * this.columnCount) + right + left) + ((this.columnCount - 1) * wGap);
            mHeight = ((cellHeight * this.rowCount) + bottom + top) + ((this.rowCount - 1) * hGap);
        } else {
            mWidth = widthSpec;
            mHeight = heightSpec;
        }
        int childCount = getChildCount();
        // Every child is measured here, including GONE ones.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            com.s22.launcher.appselect.SimpleCellLayout.LayoutParams layoutParams = (com.s22.launcher.appselect.SimpleCellLayout.LayoutParams) child.getLayoutParams();
            int i6 = layoutParams.leftMargin;
            // Each child fills its cell less its margins and sits at cellX * (cellWidth +
            // widthGap) plus padding and margin. For example, cellX 2, width 100, gap 10, padding
            // 8 and margin 4 give x = 232.
            layoutParams.width = (cellWidth - i6) - layoutParams.rightMargin;
            int i8 = layoutParams.topMargin;
            layoutParams.height = (cellHeight - i8) - layoutParams.bottomMargin;
            layoutParams.x = (layoutParams.cellX * (cellWidth + wGap)) + left + i6;
            layoutParams.y = (layoutParams.cellY * (cellHeight + hGap)) + top + i8;
            // Children cannot choose their own size.
            child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override // android.view.ViewGroup
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Asks the view's ancestors to scroll so the focused child's drawing rectangle is shown.
        if (child != null) {
            Rect frame = new Rect();
            child.getDrawingRect(frame);
            requestRectangleOnScreen(frame);
        }
    }

    @Override // android.view.ViewGroup
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // The casts in onMeasure and onLayout rely on this check.
        return p instanceof com.s22.launcher.appselect.SimpleCellLayout.LayoutParams;
    }

    @Override // android.view.ViewGroup
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new com.s22.launcher.appselect.SimpleCellLayout.LayoutParams(getContext(), attrs);
    }

    @Override // android.view.ViewGroup
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new com.s22.launcher.appselect.SimpleCellLayout.LayoutParams(p);
    }
}
