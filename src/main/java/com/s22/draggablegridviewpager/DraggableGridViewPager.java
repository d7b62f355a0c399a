/*
 * Lays the adapter's views out as equal cells, rows by columns per page, with pages side by side
 * one view width apart, and scrolls between them. The pager takes every touch itself. A horizontal
 * swipe past the touch slop scrolls and snaps to a page on release, and a still tap reports an
 * item click. A long press is armed on down through a delayed task. While draggedIndex names a
 * child, moves drag it and track the cell under the finger, and release reports the move and
 * rebuilds the children from the adapter. scrollState, currentPage and the three index fields are
 * the state these handlers share.
 */
package com.s22.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import app.prefs.PrefHelper;

/**
 * A horizontally paged grid of the adapter's views (rows x columns of the drawer grid per page).
 * A long press picks an item up; dropping it on another cell reports the move to the rearrange
 * listener.
 */
public class DraggableGridViewPager extends ViewGroup {

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    public Adapter adapter;
    public final DataSetObserver dataSetObserver = new GridDataObserver(this, 0);
    public int currentPage;
    /**
     * Child index under the last down, or -1; a release with no swipe or drag clicks it.
     */
    public int touchedIndex = -1;
    /**
     * Child being dragged, or -1 when none; every release or cancel resets it.
     */
    public int draggedIndex = -1;
    /**
     * Last valid cell the dragged item passed over; moves off the grid leave it unchanged, so a
     * drop there still targets that cell.
     */
    public int lastTargetIndex = -1;
    /**
     * Uses the ViewPager scroll states: 0 idle, 1 dragging, 2 settling.
     */
    public int scrollState;
    public boolean longPressPending;
    public ViewPager.OnPageChangeListener onPageChangeListener;
    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;
    public OnRearrangeListener onRearrangeListener;

    private final int rows;
    private final int columns;
    private final int touchSlop;
    private final Scroller scroller;
    private final PagerTask longPressTask = new PagerTask(this, 1);
    private final PagerTask idleTask = new PagerTask(this, 0);
    private float downX;
    private float downY;
    private float lastX;

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clamped to at least 1 so cell sizes and page counts never divide by zero; read once, so
        // later preference changes need a new view.
        rows = Math.max(1, PrefHelper.getDrawerGridRows(context));
        columns = Math.max(1, PrefHelper.getDrawerGridColumns(context));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context, new EaseOutQuintInterpolator(0));
    }

    /**
     * Drops every child and adds one fresh view per adapter position, passing no convertView, then
     * clamps currentPage to the new last page; getPageCount is at least 1, so a page that started
     * at 0 or above stays there.
     */
    public static void onDataSetChanged(DraggableGridViewPager pager) {
        pager.removeAllViews();
        if (pager.adapter != null) {
            for (int i = 0; i < pager.adapter.getCount(); i++) {
                pager.addView(pager.adapter.getView(i, null, pager));
            }
        }
        pager.currentPage = Math.min(pager.currentPage, pager.getPageCount() - 1);
        pager.requestLayout();
    }

    public int getPageCount() {
        int perPage = rows * columns;
        // Ceiling division with a floor of one page: 16 cells per page and 17 children give (17 +
        // 15) / 16 = 2; no children still give 1.
        return Math.max(1, (getChildCount() + perPage - 1) / perPage);
    }

    public void setScrollState(int state) {
        // Stored before notifying, so a listener reading scrollState sees the new value.
        scrollState = state;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void animateDragged() {
        View child = getChildAt(draggedIndex);
        if (child != null) {
            child.animate().scaleX(1.2f).scaleY(1.2f).alpha(0.8f).setDuration(150L);
        }
    }

    public void snapToPage(int page) {
        // Clamps to the valid pages and reports onPageSelected only on a change; the settle always
        // runs, so snapping to the current page still scrolls back to its origin.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
        setScrollState(2);
        // Scrolls by the distance left: width 1080, page 2 and scrollX 1500 give dx 660 over 300
        // ms; computeScroll then drives the steps.
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another; once it stops while
        // settling, idleTask is posted to run on a later message loop turn.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (scrollState == 2) {
            post(idleTask);
        }
    }

    /**
     * Maps a touch to a child index on the current page, or -1 off the grid or past the last
     * child. With width 1080, 4 columns, cellHeight 200, 5 rows and page 1 settled, x 300 and y
     * 250 give column 1, row 1, and index 20 + 4 + 1 = 25.
     */
    private int indexAt(float x, float y) {
        int cellWidth = getWidth() / columns;
        int cellHeight = getHeight() / rows;
        // The spare pixels below rows * cellHeight, left by integer division, belong to no cell.
        if (cellWidth == 0 || cellHeight == 0 || y < 0 || y >= cellHeight * rows) {
            return -1;
        }
        // x is shifted by scrollX minus the page origin, so touches made mid-scroll stay relative
        // to the current page.
        int col = Math.min(columns - 1, (int) (x + getScrollX() - currentPage * getWidth()) / cellWidth);
        int index = currentPage * rows * columns + ((int) y / cellHeight) * columns + Math.max(0, col);
        return index < getChildCount() ? index : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children, so they never see one; item clicks are reported
        // through onItemClickListener instead.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a settle in progress so the finger takes the page where it is.
                scroller.forceFinished(true);
                downX = lastX = x;
                downY = y;
                touchedIndex = indexAt(x, y);
                // The long press is armed only over a cell; a swipe or the release removes it.
                if (touchedIndex != -1) {
                    longPressPending = true;
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedIndex != -1) {
                    View child = getChildAt(draggedIndex);
                    // The child follows the finger by its offset from the down point and keeps its
                    // layout slot.
                    child.setTranslationX(x - downX);
                    child.setTranslationY(y - downY);
                    int target = indexAt(x, y);
                    if (target != -1) {
                        lastTargetIndex = target;
                    }
                } else if (scrollState == 1 || Math.abs(x - downX) > touchSlop) {
                    longPressPending = false;
                    removeCallbacks(longPressTask);
                    if (scrollState != 1) {
                        setScrollState(1);
                    }
                    int maxScroll = (getPageCount() - 1) * getWidth();
                    // Scrolls by the finger's travel since the last event, clamped between the
                    // first and last page origins.
                    scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - x)), 0);
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Either end disarms the long press, so it cannot fire after the finger lifts.
                removeCallbacks(longPressTask);
                longPressPending = false;
                if (draggedIndex != -1) {
                    View child = getChildAt(draggedIndex);
                    // Animates the child back to its cell and normal size whether or not it moved.
                    child.animate().scaleX(1f).scaleY(1f).alpha(1f).translationX(0f).translationY(0f).setDuration(150L);
                    int from = draggedIndex;
                    draggedIndex = -1;
                    // Only a drop on another cell reports a move, and the children are then
                    // rebuilt from the adapter.
                    if (lastTargetIndex != -1 && lastTargetIndex != from && onRearrangeListener != null) {
                        onRearrangeListener.onRearrange(from, lastTargetIndex);
                        onDataSetChanged(this);
                    }
                } else if (scrollState == 1) {
                    // Release snaps by direction: scrollX 1300 over width 1080 is page 1.2, so a
                    // leftward swipe (x < downX) goes to page 2 and a rightward one to page 1.
                    float page = (float) getScrollX() / getWidth();
                    snapToPage(x < downX ? (int) Math.ceil(page) : (int) Math.floor(page));
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && touchedIndex != -1 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, getChildAt(touchedIndex), touchedIndex, touchedIndex);
                }
                touchedIndex = -1;
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured to exactly one cell, width / columns by height / rows, whatever
        // it asks for.
        int cellWidth = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / columns;
        int cellHeight = (b - t) / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits on page i / perPage, offset by whole view widths: with 16 per page,
            // child 18 is on page 1 at column 2 of row 0.
            int page = i / perPage;
            int cell = i % perPage;
            int left = page * width + (cell % columns) * cellWidth;
            int top = (cell / columns) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        // Only an idle pager jumps to its page origin, so a relayout during a swipe or settle does
        // not cut it short.
        if (scrollState == 0) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only currentPage is kept across state saves.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}
