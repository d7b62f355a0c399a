package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ReorderAnimatorListener2 extends AnimatorListenerAdapter
{
  public final View mChild;
  public boolean mCancelled = false;
  public final CellLayout.LayoutParams mParams;
  public final CellLayout mCellLayout;
  
  public ReorderAnimatorListener2(CellLayout desktop, CellLayout.LayoutParams lp, View child)
  {
    mCellLayout = desktop;
    mParams = lp;
    mChild = child;
  }
  
  @Override
  public final void onAnimationCancel(Animator animation)
  {
    mCancelled = true;
  }
  
  @Override
  public final void onAnimationEnd(Animator animation)
  {
    // The end callback also runs after a cancel, so mParams.isLockedToGrid is set only on a full run. The map entry
    // is removed in both cases.
    if(!mCancelled)
    {
      mParams.isLockedToGrid = true;
      mChild.requestLayout();
    }
    
    if(mCellLayout.mReorderAnimators.containsKey(mParams))
    {
      mCellLayout.mReorderAnimators.remove(mParams);
    }
  }
}
