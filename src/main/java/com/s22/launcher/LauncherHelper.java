package com.s22.launcher;

import android.os.Build;
import android.view.View;

/**
 * The launcher's presenter: state the home-screen views share.
 */
public class LauncherHelper {
    /** Whether drawer icons are drawn while they load off the main thread; nothing sets it yet. */
    public static boolean asyncAllAppsIcon;
    public static final boolean supportsRelativeDrawables = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean supportsTintList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Maps {@code coord}, given in the descendant's coordinates, into the ancestor's, through each
     * view's position and transform on the way; returns the scale gathered on the way.
     */
    public static float getCoordInAncestor(View descendant, View ancestor, int[] coord, boolean includeRootScroll) {
        float[] point = {coord[0], coord[1]};
        float scale = 1.0f;
        View view = descendant;
        // If the ancestor is not above the descendant, the walk runs to the root.
        while (view != ancestor && view != null) {
            // The descendant's own scroll counts only when includeRootScroll is set; every view
            // above it always counts.
            if (view != descendant || includeRootScroll) {
                point[0] -= view.getScrollX();
                point[1] -= view.getScrollY();
            }
            // The view's transform is applied about its own origin before its offset in the parent
            // is added.
            view.getMatrix().mapPoints(point);
            point[0] += view.getLeft();
            point[1] += view.getTop();
            // Only the horizontal scale is gathered.
            scale *= view.getScaleX();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        coord[0] = Math.round(point[0]);
        coord[1] = Math.round(point[1]);
        return scale;
    }
}
