package com.s22.launcher;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose subclasses judge each finger move in {@link #trackTouch} (the dock scales the
 * touch slop by the move's angle) and manage their own pages' long press.
 */
public abstract class PagedView2 extends PagedView {

    /** Pages stacked top to bottom (the dock along a landscape side). */
    public boolean verticalLayout;
    public boolean fadeInAdjacentScreens = true;
    public boolean allowOverScroll;

    public PagedView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every slop check is routed through trackTouch, so a subclass that overrides it decides when
     * a scroll starts.
     */
    @Override
    public void determineScrollingStart(MotionEvent ev) {
        trackTouch(ev);
    }

    /** A move while no scroll runs: past the touch slop it starts one. */
    public void trackTouch(MotionEvent ev) {
        // A factor of 1.0 leaves the touch slop unscaled.
        determineScrollingStart(ev, 1.0f);
    }

    public abstract void clearPage(int pageIndex, boolean immediate);

    public abstract void disableLongPress();

    public abstract void enableLongPress();

    /** The page shown, kept across a restart of the activity. */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        /**
         * -1 while no page has been recorded.
         */
        public int currentPage = -1;

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }

    /**
     * Reports verticalLayout, so a vertical pager pages top to bottom.
     */
    @Override
    public boolean getVertical() {
        return verticalLayout;
    }
}
