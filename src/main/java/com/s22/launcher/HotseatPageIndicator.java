/*
 * A LinearLayout that shows only a sliding window of at most maxVisibleMarkers page markers from
 * the full markers list. setCurrentPage works out that window around the current page and removes
 * child views outside it. It adds the missing markers in list order and sets image alphas so only
 * the current page looks selected. The window is kept in visibleRange. removeMarkerAt drops a
 * marker and recomputes the window.
 */
package com.s22.launcher;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public class HotseatPageIndicator extends LinearLayout {
    public final LayoutInflater inflater;
    /**
     * Every marker in page order, index i standing for page i; the child views are the visible
     * subset.
     */
    public final ArrayList<HotseatPageIndicatorMarker> markers;
    public final int maxVisibleMarkers;
    public int currentPage;
    /**
     * Last applied window as marker indices [first, last).
     */
    public final int[] visibleRange;

    public final void setCurrentPage(int currentPage, boolean overwritePreviousGradual) {
        int firstVisiblePageIdx;
        int lastVisiblePage;
        HotseatPageIndicatorMarker hotseatPageIndicatorMarker;
        int indexOf;
        // A negative page is only logged with a stack trace; the method carries on.
        if (currentPage < 0) {
            new Throwable().printStackTrace();
        }
        // Window math, e.g. with 10 markers, max 3 and page 5: last = max(0, 5 - 1) + 3 = 7 and
        // first = 4, showing pages 4 to 6. If last overshoots the list it is pinned to the end, so
        // page 9 shows 7 to 9. With only 2 markers the window is 0 to 2.
        int numMarkersToKeepVisible = Math.min(markers.size(), maxVisibleMarkers);
        int lastVisiblePageIdx = Math.max(0, currentPage - numMarkersToKeepVisible / 2) + maxVisibleMarkers;
        if (lastVisiblePageIdx > markers.size()) {
            firstVisiblePageIdx = markers.size() - Math.min(markers.size(), numMarkersToKeepVisible);
            lastVisiblePage = markers.size();
        } else {
            lastVisiblePage = lastVisiblePageIdx;
            firstVisiblePageIdx = lastVisiblePageIdx - Math.min(markers.size(), numMarkersToKeepVisible);
        }
        if (visibleRange[0] == firstVisiblePageIdx) {
            int i2 = visibleRange[1];
        }

        // When false, the appear, disappear and change transition types are turned off around the
        // add/remove below and turned back on after. The window then changes without animated
        // reflow.
        if (!overwritePreviousGradual) {
            LayoutTransition transition = getLayoutTransition();
            transition.disableTransitionType(LayoutTransition.APPEARING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        }
        // Walks children from the end so removing one does not shift those still to visit. A child
        // not found in markers gets -1 and is removed too.
        int childCount = getChildCount() - 1;
        while (childCount >= 0) {
            hotseatPageIndicatorMarker = (HotseatPageIndicatorMarker) getChildAt(childCount);
            indexOf = markers.indexOf(hotseatPageIndicatorMarker);
            if (indexOf < firstVisiblePageIdx || indexOf >= lastVisiblePage) {
                removeView(hotseatPageIndicatorMarker);
            }
            childCount--;
        }
        for (int i = 0; i < markers.size(); i++) {
            hotseatPageIndicatorMarker = markers.get(i);
            if (firstVisiblePageIdx <= i && i < lastVisiblePage) {
                if (indexOfChild(hotseatPageIndicatorMarker) < 0) {
                    // Inserts at the offset within the window so child order follows marker order.
                    addView(hotseatPageIndicatorMarker, i - firstVisiblePageIdx);
                }
                if (i == currentPage) {
                    // Only a marker that was not yet selected gets the fade, and its inactive
                    // image is hidden at once.
                    if (!hotseatPageIndicatorMarker.selected) {
                        hotseatPageIndicatorMarker.activeImage.setAlpha(0.0f);
                        // A newly selected marker fades its active image from 0 to 1 over 575ms.
                        hotseatPageIndicatorMarker.activeImage.animate().alpha(1.0f).setDuration(575L).start();
                        hotseatPageIndicatorMarker.inactiveImage.setAlpha(0.0f);
                    }
                    hotseatPageIndicatorMarker.selected = true;
                } else {
                    hotseatPageIndicatorMarker.activeImage.setAlpha(0.0f);
                    hotseatPageIndicatorMarker.inactiveImage.setAlpha(1.0f);
                    hotseatPageIndicatorMarker.selected = false;
                }
            } else {
                // Markers outside the window only lose their selection; their inactive image alpha
                // is left as it was.
                hotseatPageIndicatorMarker.activeImage.setAlpha(0.0f);
                hotseatPageIndicatorMarker.selected = false;
            }
        }
        if (!overwritePreviousGradual) {
            LayoutTransition transition = getLayoutTransition();
            transition.enableTransitionType(LayoutTransition.APPEARING);
            transition.enableTransitionType(LayoutTransition.DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        }
        visibleRange[0] = firstVisiblePageIdx;
        visibleRange[1] = lastVisiblePage;
    }

    public HotseatPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotseatPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        visibleRange = new int[2];
        markers = new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotseatPageIndicator, defStyle, 0);
        // Style attribute index 0 gives the window size, 3 if unset.
        maxVisibleMarkers = a.getInteger(0, 3);
        visibleRange[0] = 0;
        visibleRange[1] = 0;
        inflater = LayoutInflater.from(context);
        a.recycle();
        // getLayoutTransition() is used here and in setCurrentPage without a null check, so the
        // view needs a LayoutTransition once the super constructor returns. Its changes run over
        // 175 ms.
        getLayoutTransition().setDuration(175);
    }

    /**
     * An empty list is left alone, and out-of-range indices are clamped, so index 12 on 5 markers
     * removes the last one. The window is then recomputed for the stored currentPage, with
     * oldDirection passed as overwritePreviousGradual.
     */
    public final void removeMarkerAt(int index, boolean oldDirection) {
        if (markers.size() > 0) {
            markers.remove(Math.max(0, Math.min(markers.size() - 1, index)));
            setCurrentPage(currentPage, oldDirection);
        }
    }

}
