/*
 * Holds SDK-level flags fixed once at class load, plus two geometry helpers. getDescendantRect
 * walks up from a view to an ancestor, applying each view's transform, position and scroll, and
 * isEventOverView hit-tests a touch event against that rectangle.
 */
package utility;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Platform switches and view geometry the home screen's popups use.
 */
public final class Utilities {

    public static final boolean SUPPORTS_ELEVATION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean SUPPORTS_CLIP_BOUNDS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean SUPPORTS_MARGIN_START = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean SUPPORTS_FOREACH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean SUPPORTS_SHORTCUTS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    public static final boolean SUPPORTS_IME_INSETS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    private Utilities() {
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The bounds of the descendant, scaled as drawn, in the ancestor's coordinates. */
    public static void getDescendantRect(View ancestor, View descendant, Rect outRect) {
        // Only the top-left and bottom-right corners are mapped, so under rotation the result
        // spans those two points rather than all four corners.
        float[] pt = {0, 0, descendant.getWidth(), descendant.getHeight()};
        View view = descendant;
        // If ancestor is not above descendant, the walk runs to the root and the rect ends up in
        // root coordinates.
        while (view != ancestor && view != null) {
            view.getMatrix().mapPoints(pt);
            for (int i = 0; i < 4; i += 2) {
                // For example, a view at left 100 with scrollX 20 moves x by 80.
                pt[i] += view.getLeft() - view.getScrollX();
                pt[i + 1] += view.getTop() - view.getScrollY();
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        outRect.set(Math.round(pt[0]), Math.round(pt[1]), Math.round(pt[2]), Math.round(pt[3]));
    }

    /** Whether the event, given in the ancestor's coordinates, falls on the view. */
    public static boolean isEventOverView(View view, View ancestor, MotionEvent ev) {
        Rect rect = new Rect();
        getDescendantRect(ancestor, view, rect);
        // The event coordinates are truncated, so x 9.9 is tested as 9.
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }
}
