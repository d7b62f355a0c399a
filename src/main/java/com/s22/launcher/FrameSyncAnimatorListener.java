package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Keeps an animation in step with the counted frames: while no frame has been counted since
 * it started, the animation is held at its start; after one frame it is moved to 16ms, and
 * after more frames a correction is posted to the view.
 */
public final class FrameSyncAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener
{
  public static boolean sEnabled;
  public static long sGlobalTime;
  public static DrawCounterListener sClock;
  public long mFirstFrameTime;
  public long mOffset;
  public boolean mUpdating;
  public boolean mAdjusted;
  public View mView;
  
  public FrameSyncAnimatorListener(ObjectAnimator oa, View root)
  {
    mFirstFrameTime = -1;
    mView = root;
    oa.addUpdateListener(this);
  }
  
  public FrameSyncAnimatorListener()
  {
  }
  
  @Override
  public final void onAnimationStart(Animator animator)
  {
    ValueAnimator va = (ValueAnimator) animator;
    va.addUpdateListener(this);
    onAnimationUpdate(va);
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator va)
  {
    long tCurrentTime = System.currentTimeMillis();
    // The first update records the baselines: the global frame counter and the wall time.
    if(mFirstFrameTime == -1)
    {
      mOffset = sGlobalTime;
      mFirstFrameTime = tCurrentTime;
    }
    
    // setCurrentPlayTime calls the update listeners again, so this guard stops the nested call
    // from re-running the logic.
    if(mUpdating)
      return;
    if(!sEnabled)
      return;
    if(va.getCurrentPlayTime() >= va.getDuration())
      return;
      
    mUpdating = true;
    long offset = sGlobalTime - mOffset;
    View root = mView;
    boolean updating = false;
    // The hold and the single 16ms jump apply only in the first second; after that the animation
    // runs freely.
    if(offset == 0 && tCurrentTime < mFirstFrameTime + 1000)
    {
      root.getRootView().invalidate();
      va.setCurrentPlayTime(0);
    }
    else if(offset == 1 && tCurrentTime < mFirstFrameTime + 1000 && !mAdjusted && tCurrentTime > mFirstFrameTime + 16)
    {
      va.setCurrentPlayTime(16);
      mAdjusted = true;
    }
    else if(offset > 1)
    {
      root.post(new BindCallbackTask(5, this, va));
    }
    
    mUpdating = updating;
  }
}
