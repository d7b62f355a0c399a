/*
 * Finishes a launcher view transition when its animation ends. The source view is made invisible
 * and the hidden view is taken out of layout, and both ends of the transition are told it is over.
 * Hardware layers on the animated views are dropped. The paged view is then marked finished with
 * all its pages shown and set to its pending page, and last the workspace scroll is refreshed.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class WorkspaceTransitionEndListener extends AnimatorListenerAdapter {
	public final AppsCustomizePagedView pagedView;
	public final View keepView;
	public final View extraView3;
	public final View extraView2;
	public final View extraView1;
	public final View hideView;
	public final View fromView;
	public final Launcher launcher;

    public WorkspaceTransitionEndListener(Launcher launcher, View fromView, View hideView, View keepView, View extraView1, View extraView2, View extraView3, AppsCustomizePagedView pagedView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.hideView = hideView;
        this.keepView = keepView;
        this.extraView1 = extraView1;
        this.extraView2 = extraView2;
        this.extraView3 = extraView3;
        this.pagedView = pagedView;
    }

    public final void onAnimationEnd(Animator animation) {
        this.fromView.setVisibility(View.INVISIBLE);
        this.hideView.setVisibility(View.GONE);
        this.launcher.dispatchTransitionEnd(this.hideView, true, true);
        this.launcher.dispatchTransitionEnd(this.keepView, true, true);
        // Layer type 0 is LAYER_TYPE_NONE, which releases the layer the animation drew on; the
        // extra views may be null, so each one is checked.
        this.fromView.setLayerType(0, null);
        if (this.extraView1 != null) {
            this.extraView1.setLayerType(0, null);
        }

        if (this.extraView2 != null) {
            this.extraView2.setLayerType(0, null);
        }

        if (this.extraView3 != null) {
            this.extraView3.setLayerType(0, null);
        }

        pagedView.setTransitionEnded(true);
        int childCount = this.pagedView.getChildCount();

       // Every page of the paged view is shown again once the transition has ended.
       for(int i = 0; i < childCount; ++i) {
          this.pagedView.getChildAt(i).setVisibility(View.VISIBLE);
       }

       // Only the first extra view has its translation and alpha reset to their resting values.
       if (this.extraView1 != null) {
          this.extraView1.setTranslationX(0.0F);
          this.extraView1.setTranslationY(0.0F);
          this.extraView1.setAlpha(1.0F);
       }

       // Setting the current page to getNextPage settles any page change that was still pending
       // when the animation finished.
       this.pagedView.setCurrentPage(this.pagedView.getNextPage());
       this.launcher.workspace.updateCurrentPageScroll();
    }
}
