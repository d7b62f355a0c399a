/*
 * Puts the views involved in an apps transition back into their resting state when the animator
 * ends. The constructor only stores references, and all the work happens in onAnimationEnd. It
 * hides firstView and the host through Launcher.setViewVisible and makes view1 invisible. It then
 * drops the hardware layers of view1 to view4 and of the paged view, turns paging back on, asks
 * the search bar to hide and returns lastView to full opacity.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class AppsTransitionEndListener extends AnimatorListenerAdapter {
    public final AppsCustomizePagedView pagedView;
    public final boolean animate;
    public final View lastView;
    public final AppsCustomizeTabHost host;
    public final Launcher launcher;
    public final View view1;
    public final View view2;
    public final View view3;
    public final View view4;
    public final View firstView;

    public AppsTransitionEndListener(Launcher launcher, View view, boolean animate,
                              AppsCustomizeTabHost host, View view1, View view2, View view3, View view4, AppsCustomizePagedView pagedView, View lastView) {
        this.launcher = launcher;
        this.firstView = view;
        this.animate = animate;
        this.host = host;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.pagedView = pagedView;
        this.lastView = lastView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BitmapDrawable drawable = Launcher.sCachedDrawable;
        launcher.setViewVisible(firstView, animate, false);
        launcher.setViewVisible(host, animate, false);
        // view1, pagedView and lastView are used without a null check and must be non-null. view2
        // to view4 may be null and are then skipped.
        view1.setVisibility(View.INVISIBLE);
        view1.setLayerType(View.LAYER_TYPE_NONE, null);
        if (view2 != null) {
            view2.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (view3 != null) {
            view3.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (view4 != null) {
            view4.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        pagedView.setLayerType(View.LAYER_TYPE_NONE, null);
        pagedView.setPagingEnabled(true);

        SearchDropTargetBar bar = launcher.searchBar;
        if (bar != null) {
            bar.animateBarVisibility(false);
        }
        lastView.setAlpha(1f);
    }
}
