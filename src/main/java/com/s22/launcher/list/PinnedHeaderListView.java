/*
 * ListView that keeps a section header drawn over the top of the list and updates it from the
 * first visible row. onMeasure measures headerView against the list's constraints. onLayout places
 * the header at the top and calls updatePinnedHeader, which asks the SectionedAppListAdapter
 * whether the header is hidden, pinned, or being pushed up by the next section. dispatchDraw then
 * draws the header over the rows while headerVisible is set. The view registers itself as its own
 * scroll listener and forwards onScroll to the adapter and to any listener given to
 * setOnScrollListener; headerView is never assigned within this class.
 */
package com.s22.launcher.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.s22.launcher.SectionedAppListAdapter;

import app.iconreset.DefaultResetter;

import sections.SectionAdapter;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    public boolean headerVisible;
    public int headerWidth;
    public int headerHeight;
    public TextView headerView;
    /**
     * The caller's listener; the listener actually registered with ListView is this view.
     */
    public AbsListView.OnScrollListener userScrollListener;

    public SectionAdapter sectionAdapter;

    /**
     * When false, a pushed-up header keeps full opacity. Only the constructors that take an
     * AttributeSet set this to true and create helper.
     */
    public boolean fadeEnabled;

    public DefaultResetter helper;

    public final void updatePinnedHeader(int firstVisiblePosition) {
        int state = 0;
        try {
            if (this.headerView == null) {
                return;
            }
            if (this.sectionAdapter == null) {
                return;
            }
            SectionedAppListAdapter adapter = (SectionedAppListAdapter) this.sectionAdapter;
            // 0: no header, 1: header pinned at top, 2: header pushed up by the next section
            if (adapter.sectionIndexer != null && adapter.groups.size() != 0 && adapter.sectionsVisible && firstVisiblePosition >= 0) {
                // nextPos is the first row of the following section, or -1 when there is none. If
                // the first visible row sits just before it, that row ends its section, so the
                // header must be pushed up.
                int nextPos = adapter.getPositionForSection(adapter.getSectionForPosition(firstVisiblePosition) + 1);
                if (nextPos != -1 && firstVisiblePosition == nextPos - 1) {
                    state = 2;
                } else {
                    state = 1;
                }
            }

            if (state == 0) {
                this.headerVisible = false;
                return;
            }
        } catch (Exception e) {
            // Any exception here, such as an adapter that is not a SectionedAppListAdapter,
            // returns and leaves headerVisible as it was.
            return;
        }


        DefaultResetter helper1 = this.helper;

        switch (state) {
            case 1:
                try {
                    ((SectionedAppListAdapter) this.sectionAdapter).bindSectionHeader(this.headerView, firstVisiblePosition, 255);
                    // Moves the header back to the top only when an earlier push-up left it
                    // offset.
                    if (this.headerView.getTop() != 0) {
                        this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
                    }
                    helper1.getClass();
                    this.headerVisible = true;
                    return;
                } catch (Exception e1) {
                }
                break;
            case 2:
                try {
                    int top = 0;
                    int alpha = 255;
                    View firstView = getChildAt(0);
                    if (firstView != null) {

                        int bottom = firstView.getBottom();
                        int pinnedHeaderBottom = this.headerView.getHeight();
                        // Example: with a header height of 60 and a first-row bottom of 40, top is
                        // -20 and alpha is (60 - 20) * 255 / 60 = 170, so the header slides up and
                        // fades as the next section arrives.
                        if (bottom < pinnedHeaderBottom) {
                            top = bottom - pinnedHeaderBottom;
                            alpha = ((pinnedHeaderBottom + top) * 255) / pinnedHeaderBottom;
                        }
                        ((SectionedAppListAdapter) this.sectionAdapter).bindSectionHeader(this.headerView, firstVisiblePosition,
                                fadeEnabled ? alpha : 255);
                        if (this.headerView.getTop() != top) {
                            this.headerView.layout(0, top, this.headerWidth, this.headerHeight + top);
                        }
                        helper1.getClass();
                        this.headerVisible = true;
                        return;
                    }
                    // With no child rows, the header state stays as it was.
                    return;
                } catch (Exception e2) {

                }

        }
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fadeEnabled = true;
        this.helper = new DefaultResetter();
    }

    public PinnedHeaderListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.fadeEnabled = true;
        this.helper = new DefaultResetter();
    }

    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.headerVisible) {
            // Drawn after the rows so that it overlaps them, at the position updatePinnedHeader
            // laid it out at.
            drawChild(canvas, this.headerView, getDrawingTime());
        }
    }

    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        if (this.headerView != null) {
            // Reset to the top before updatePinnedHeader, which may shift it up again during a
            // push-up.
            this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (this.headerView != null) {
            // Measured with the list's own specs, so the header can be as wide as the list.
            measureChild(this.headerView, i, i2);
            this.headerWidth = this.headerView.getMeasuredWidth();
            this.headerHeight = this.headerView.getMeasuredHeight();
        }
    }

    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // The adapter is also cast to OnScrollListener, so it must implement that interface.
        if (this.sectionAdapter != null) {
            ((AbsListView.OnScrollListener) this.sectionAdapter).onScroll(absListView, i, i2, i3);
        }
        if (this.userScrollListener != null) {
            this.userScrollListener.onScroll(absListView, i, i2, i3);
        }
    }

    /**
     * Scroll-state changes are passed on to neither the adapter nor userScrollListener.
     */
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.userScrollListener = onScrollListener;
        // Keeps this view registered as the real listener so that forwarding in onScroll keeps
        // working; passing null only clears the forwarded listener.
        super.setOnScrollListener(this);
    }

    public final void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        // In the layout editor the adapter is not cast, so previews work without a SectionAdapter;
        // at runtime any other adapter throws ClassCastException here.
        if (!isInEditMode()) {
            this.sectionAdapter = (SectionAdapter) listAdapter;
        }
    }
}
