/*
 * Shows the widget tray list and drives its fast scroller from a height model where each adapter
 * entry takes one row of adapter.itemHeight plus adapter.verticalSpacing. getScrollRange gives the
 * total scrollable distance and getScrollOffset the current distance, and updateFastScroller maps
 * their ratio onto the thumb track. Touch events reach this view as its own item touch listener:
 * each ACTION_DOWN decides whether the gesture belongs to the scroller, and the later events of
 * that gesture are sent to it. The adapter must be set through setAdapter before sizing, scrolling
 * or touch code runs, since each of them reads it.
 */
package com.gardera.launcher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.BaseRecyclerView;
import com.gardera.launcher.views.RecyclerViewFastScroller;

/**
 * A {@link RecyclerView} implementation that is used to display widgets in the widget tray.
 * This implementation forwards all the touch events to {@link RecyclerViewFastScroller} for
 * when it is touched.
 */
public class WidgetsRecyclerView extends BaseRecyclerView
{
    /**
     * Cast copy of the adapter passed to setAdapter; every scroll and sizing calculation reads
     * entries, heights and spacing from it.
     */
    public WidgetsListAdapter adapter;
    public WidgetsFullSheet fullSheet;
    /**
     * Set on each ACTION_DOWN and kept for the rest of that gesture, so later move and up events
     * go to the same target.
     */
    public boolean touchOnScroller;
    /**
     * Top-left corner of the scroller's hit rect, recorded on ACTION_DOWN and passed to the
     * scroller with each event.
     */
    public final Point touchPoint = new Point();
    public int tableHeight = 0;
    /**
     * Pixel margin read from resources; it is the whole sheet offset when no full sheet is
     * attached.
     */
    public final int edgeMargin;

    public interface HeaderViewDimensionsProvider
    {
    }

    public WidgetsRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WidgetsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        edgeMargin = res.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        res.getDimensionPixelSize(R.dimen.widget_list_entry_spacing);
    }

    @Override
    public final int getSheetOffset()
    {
        // Without a sheet there is no header above the list, so only the edge margin applies.
        if (fullSheet == null)
        {
            return edgeMargin;
        }
        View header = fullSheet.headerView;
        int headerHeight;
        // A hidden or gone header takes up no space; a visible one counts its measured height plus
        // both vertical margins.
        if (header.getVisibility() != View.VISIBLE)
        {
            headerHeight = 0;
        }
        else
        {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            headerHeight = header.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
        }
        return headerHeight + edgeMargin;
    }

    public final int getScrollOffset()
    {
        // Returns -1 when there are no entries or no laid-out children, and updateFastScroller
        // treats that as a hidden thumb.
        boolean emptyAdapter = adapter.entries.size() == 0;
        if (!emptyAdapter && getChildCount() != 0)
        {
            View view;
            int firstViewAdapterPos = -1;
            RecyclerView.LayoutManager layoutManager = getLayoutManager();

            // The first visible position is asked of the layout manager; if that yields no view,
            // the first attached child and its adapter position are used instead.
            if (layoutManager instanceof LinearLayoutManager)
            {
                LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
                firstViewAdapterPos = llm.findFirstVisibleItemPosition();
                view = layoutManager.findViewByPosition(firstViewAdapterPos);
            }
            else
            {
                view = null;
            }

            if (view == null)
            {
                view = getChildAt(0);
                firstViewAdapterPos = getChildPosition(view);
            }

            // Example: first visible position 3 with itemHeight 100 and spacing 20 gives 360
            // above; top padding 16 and a decorated top of -40 then give 360 + 16 + 40 = 416.
            int rows = firstViewAdapterPos;
            int sy = 0;

            // Add the height of the rows above the first visible one.
            for (int i=0; i<rows; ++i)
            {
                sy += adapter.itemHeight + adapter.verticalSpacing;
            }

            for (int i=0; i<getChildCount(); i++)
            {
                View child = getChildAt(i);
                if (child instanceof TableLayout)
                {
                    tableHeight = child.getMeasuredHeight();
                }
                else if (child instanceof WidgetsListHeader && tableHeight == 0
                        && child.getMeasuredHeight() > 0)
                {
                    child.getMeasuredHeight();
                }
            }

            // The decorated top is negative once the first visible row is partly scrolled past the
            // top, so subtracting it adds the hidden part.
            int actualVerticalScroll = getLayoutManager().getDecoratedTop(view);

            // Subtract the currently scrolled distance.
            sy += getPaddingTop();
            sy -= actualVerticalScroll;

            return sy;
        }
        return -1;
    }

    /**
     * Updates the scroller handle position on the scrolling track.
     */
    @Override
    public final void updateFastScroller()
    {
        if (adapter.entries.size() == 0)
        {
            fastScroller.setThumbOffsetY(-1);
            return;
        }
        int offset = getScrollOffset();

        if (offset < 0)
        {
            // Out of bounds.
            fastScroller.setThumbOffsetY(-1);
            return;
        }

        // A range of zero means the content fits inside the padded height, so there is nothing to
        // scroll and the thumb is hidden.
        int scrollableRange = getScrollRange();
        if (scrollableRange <= 0)
        {
            fastScroller.setThumbOffsetY(-1);
            return;
        }

        int scrollBarLength = getAvailableHeight();

        // The thumb travels only the track length minus its own height. Example: offset 416, range
        // 1000, track 800, thumb 100 gives 0.416 * 700 = 291.2, truncated to 291.
        int scrollBarPixels = scrollBarLength - fastScroller.thumbHeight;
        int y = (int)(((float)offset / scrollableRange) * (scrollBarPixels));
        fastScroller.setThumbOffsetY(y);
    }

    @Override
    public final String getSectionTitle(float currentTouchY)
    {
        if (adapter.entries.size() == 0)
        {
            return "";
        }
        stopScroll();

        // The incoming value is used directly as a fraction of the list, from 0 to 1.
        float ratio = currentTouchY;

        float total = adapter.entries.size() * ratio;
        int keyIndex;

        // Grab the section name for the row.
        int currRow = 0;

        int scrollRangeBefore = getScrollRange();

        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(currRow,
                (int) -(scrollRangeBefore * ratio));

        // At exactly 1 the product equals the entry count, one past the end, so one is taken off.
        // Example: 10 entries at 0.35 give index 3, and at 1 give index 9.
        if (ratio == 1f)
        {
            keyIndex = (int) (total - 1f);
        }
        else
        {
            keyIndex = (int) total;
        }

        return ((WidgetListRowEntry) adapter.entries.get(keyIndex)).sectionName;
    }

    @Override
    public final int getScrollRange()
    {
        // Total entries in list adapter.
        final int rows = adapter.entries.size();

        // Total height of the views once placed in the list.
        int itemHeight = 0;
        for (int i = 0; i < rows; i++)
        {
            itemHeight += adapter.itemHeight + adapter.verticalSpacing;
        }

        // Content height minus the padded view height, never below 0. Example: 10 rows of 100 + 20
        // is 1200, and a 900 px view with 16 px top and bottom padding leaves 1200 - 868 = 332.
        return Math.max(0, itemHeight - (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();
        // Registers this view as its own item touch listener, so the two overrides below receive
        // touches before the list scrolls.
        addOnItemTouchListener(this);

        // getScrollOffset and getSectionTitle rely on this linear layout manager.
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent ev) {
        final int action = ev.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // Check if the user is within the bounds of the scroller.
                if (fastScroller.thumbOffsetY < 0)
                {
                    touchOnScroller = false;
                }
                else
                {
                    Rect hitRect = RecyclerViewFastScroller.tempRect;
                    fastScroller.getHitRect(hitRect);
                    // The hit rect is moved down by the sheet offset when the scroller's
                    // coordinates start below the header.
                    if (fastScroller.offsetByScrollBarTop)
                    {
                        hitRect.top += fastScroller.recyclerView.getSheetOffset();
                    }
                    touchPoint.set(hitRect.left, hitRect.top);
                    touchOnScroller = hitRect.contains((int) ev.getX(), (int) ev.getY());
                }
                break;
        }

        if (touchOnScroller)
        {
            // Returning the scroller's result lets it claim the gesture, after which RecyclerView
            // sends the remaining events to onTouchEvent.
            final boolean touchEventHandled = fastScroller.handleTouchEvent(ev, touchPoint);
            return touchEventHandled;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent ev) {
        if (touchOnScroller)
        {
            fastScroller.handleTouchEvent(ev, touchPoint);
        }
    }

    @Override
    public final void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than WidgetsListAdapter fails this cast.
        this.adapter = (WidgetsListAdapter)adapter;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Example: width 1080, 16 px padding on each side and 3 columns with 24 px spacing give
        // 1080 - 32 - 48 = 1000.
        int availableWidth = w - horizontalPadding - (adapter.columnCount - 1) * adapter.horizontalSpacing;
        // All rows are rebound only when the usable width really changes, not on every size
        // callback.
        if (adapter.availableWidth == availableWidth)
        {
            return;
        }
        adapter.availableWidth = availableWidth;
        adapter.notifyDataSetChanged();
    }
}
