/*
 * Finishes a hotseat reorder animation. Unless the animation was cancelled, the view's layout
 * params are locked back to the grid and a layout pass is requested. In every case the params
 * entry is removed from the layout's mReorderAnimators map.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ReorderAnimatorListener extends AnimatorListenerAdapter
{

    public final HotseatCellLayout layout;
    public final CellLayout.LayoutParams params;
    public final View view;
    public boolean cancelled;

    public ReorderAnimatorListener(HotseatCellLayout layout_, CellLayout.LayoutParams layoutparams, View view_)
    {
        super();
        cancelled = false;
        layout = layout_;
        params = layoutparams;
        view = view_;

    }

    public final void onAnimationCancel(Animator animator)
    {
        // For a cancelled animator, onAnimationCancel runs before onAnimationEnd, so this flag
        // stops the grid snap.
        cancelled = true;
    }

    public final void onAnimationEnd(Animator animator)
    {
        if (!cancelled)
        {
            params.isLockedToGrid = true;
            view.requestLayout();
        }
        if (layout.mReorderAnimators.containsKey(params))
            layout.mReorderAnimators.remove(params);
    }

}
