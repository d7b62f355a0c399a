/*
 * Shows one page of checkable app icons in a fixed grid for app selection. showPage fills the grid
 * with one page's slice of the parent view's app list and checks the apps whose component is
 * already selected. onMeasure gives each child an exact cell size and a pixel position. onLayout
 * then shifts every child horizontally so the grid is centered. The grid is 4 columns by 4 rows in
 * portrait and 4 by 3 in landscape; tablets get 7 by 4 in either orientation.
 */
package com.s22.launcher.appselect;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.s22.launcher.AppInfo2;
import com.s22.launcher.PageLayout;
import com.s22launcher.galaxy.launcher.R;

import app.appselect.CheckableTextView;

import java.util.List;
import java.util.Set;

import app.loadingicon.FastBitmapDrawable;

public final class SimpleCellLayout extends ViewGroup implements PageLayout {

	private SimpleAllAppsView allAppsView;

	private int columns;
	private int rows;
	private int cellWidth;
	private int cellHeight;
	private int gap;
	private int iconGap;

	public SimpleCellLayout(Context context, SimpleAllAppsView allAppsView) {
		super(context);
		this.allAppsView = allAppsView;
		Resources r = context.getResources();
		cellWidth = r.getDimensionPixelSize(R.dimen.apps_select_cell_width);
		cellHeight = r.getDimensionPixelSize(R.dimen.apps_select_cell_height);
		iconGap = r.getDimensionPixelSize(R.dimen.apps_select_icon_gap);
		// The horizontal gap between columns equals the vertical gap between rows.
		gap = iconGap;

		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		columns = 4;
		rows = land ? 3 : 4;
		if(getResources().getBoolean(R.bool.is_tablet)) {
			columns = 7;
			rows = 4;
		}
	}

	@Override public final void clearItems() {
		removeAllViewsInLayout();
	}

	@Override public final int itemCount() {
		return getChildCount();
	}

	/**
	 * Each page holds columns times rows apps. For example, on a 4 by 4 grid, page 2 covers list
	 * indices 32 to 47, cut off at the list size. Index 37 is offset 5 on that page, so it goes to
	 * column 1, row 1.
	 */
	public final void showPage(int pageNo) {
		removeAllViewsInLayout();
		final int keysPerPage = columns * rows;
		final int startPos = pageNo * keysPerPage;
		List<AppInfo2> apps = allAppsView.items;
		Set selected = allAppsView.selectedComponents;
		final int endPos = Math.min(startPos + keysPerPage, apps.size());
		for (int i = startPos; i < endPos; i++) {
			AppInfo2 app = apps.get(i);
			CheckableTextView appView = new CheckableTextView(getContext());
			Drawable icon = new FastBitmapDrawable(app.iconBitmap, 0, false);
			// The icon is 80 percent of the cell width, for example 80 px in a 100 px cell.
			int iconSize = (int)(cellWidth * 0.8);
			icon.setBounds(new Rect(0, 0, iconSize, iconSize));
			appView.setCompoundDrawables(null, icon, null, null);
			appView.setText(app.title);
			appView.setTextSize(allAppsView.provider.drawerTextSize);
			// Clicks go to the parent all-apps view, which finds the app through the view's tag.
			appView.setOnClickListener(allAppsView);
			appView.setChecked(selected.contains(app.componentName));
			appView.setTag(app);
			int x = (i - startPos) % columns;
			int y = (i - startPos) / columns;
			LayoutParams lp = new LayoutParams(x, y);
			if (lp.cellX >= 0 && lp.cellX <= columns - 1 && lp.cellY >= 0 && lp.cellY <= rows - 1) {
				addView(appView, lp);
			}
		}
	}

	@Override
	protected final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * The board width is columns times (cell width plus gap), minus one gap, plus horizontal
	 * padding. With 4 columns, 100 px cells, a 10 px gap and no padding it is 430 px, so a 500 px
	 * view shifts each child 35 px to the right. Vertical positions are used as measured.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {

		int left = getPaddingLeft() + getPaddingRight();

		int boardW = columns * (cellWidth + gap) + left - gap;

		// horizontal offset that centers the grid
		int x = (getMeasuredWidth() - boardW) / 2;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int childLeft = lp.pixelX + x;
				child.layout(childLeft, lp.pixelY, childLeft + lp.width, lp.pixelY + lp.height);
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// A grid of fixed cells needs a bounded size in both directions, so an UNSPECIFIED spec
		// fails at once.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions");
		}

		int widthSize = widthSpecSize;
		int heightSize = heightSpecSize;

		int left = getPaddingLeft() + getPaddingRight();
		int top = getPaddingTop() + getPaddingBottom();
		// When the width is AT_MOST, the view wraps both dimensions to the grid size; otherwise it
		// keeps the sizes from the specs.
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			widthSize = columns * cellWidth + left + (columns - 1) * gap;
			heightSize = rows * cellHeight + top + (rows - 1) * iconGap;
		}

		int offsetHorizontal = getPaddingLeft();
		int offsetVertical = getPaddingTop();
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = cellWidth;
			int h = cellHeight;
			int cellX = lp.cellX;
			int cellY = lp.cellY;
			// The MATCH_PARENT sizes are replaced with the cell size minus margins.
			lp.width = w - lp.leftMargin - lp.rightMargin;
			lp.height = h - lp.topMargin - lp.bottomMargin;
			lp.pixelX = offsetHorizontal + (cellWidth + gap) * cellX + lp.leftMargin;
			// For example, row 2 with 120 px cells, a 10 px gap and 8 px top padding starts at 8 +
			// 2 × 130 = 268 px.
			lp.pixelY = offsetVertical + (cellHeight + iconGap) * cellY + lp.topMargin;
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			child.measure(childWidthMeasureSpec, childheightMeasureSpec);
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public final void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);

		if (child != null) {
			Rect r = new Rect();
			child.getDrawingRect(r);
			requestRectangleOnScreen(r);
		}
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public int cellX;
		public int cellY;
		/**
		 * Pixel position inside the padded grid, computed in onMeasure and read by onLayout.
		 */
		int pixelX;
		int pixelY;
		public int x, y; // child position, set by the app.appselect/SimpleHideCellLayout pages in onMeasure

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(int cellX, int cellY) {
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams lp) {
			super(lp);
		}

		@Override
		public final String toString() {
			return "(" + cellX + ", " + cellY + ")";
		}
	}

}
