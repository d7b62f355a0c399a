/*
 * Abstract list that ties itself to a fast scroller found through its grandparent view, and asks
 * subclasses to refresh that scroller on every draw. onFinishInflate adds the item touch listener.
 * onAttachedToWindow finds and binds the scroller and its popup title. dispatchDraw calls
 * updateFastScroller before the children are drawn.
 */
package com.gardera.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.views.RecyclerViewFastScroller;

/**
 * Subclasses supply section titles, scroll range, scroller updates and the sheet offset. The list
 * registers itself as its own item touch listener but never intercepts touches.
 */
public abstract class BaseRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {
    /**
     * Assigned only in onAttachedToWindow, so it is null until the first attach.
     */
    public RecyclerViewFastScroller fastScroller;

    public BaseRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Height minus the vertical padding: a height of 1000 with paddings 40 and 60 gives 900.
     */
    public final int getAvailableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }


    public abstract String getSectionTitle(float f);

    public abstract int getScrollRange();

    public abstract void updateFastScroller();

    public abstract int getSheetOffset();

    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    /**
     * updateFastScroller runs on every draw pass and before any child draws, so whatever scroller
     * state it sets is current for this frame.
     */
    public final void dispatchDraw(Canvas canvas) {
        updateFastScroller();
        super.dispatchDraw(canvas);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list must sit two levels below a ViewGroup that holds both fast_scroller and
        // fast_scroller_popup; otherwise the cast fails, or findViewById returns null and
        // setRecyclerView throws.
        ViewGroup viewGroup = (ViewGroup) getParent().getParent();
        fastScroller = (RecyclerViewFastScroller) viewGroup.findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(this, (TextView) viewGroup.findViewById(R.id.fast_scroller_popup));
        // The first update runs right after binding, before any draw has happened.
        updateFastScroller();
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        addOnItemTouchListener(this);
    }
}
