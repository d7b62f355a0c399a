package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * One start/end listener serving several folder animations; kind chooses the steps.
 * Kind 3: the folder background's scale animation runs its first task as it starts and its
 * callback once it ends.
 */
public final class AnimatorEndCallback extends AnimatorListenerAdapter {
    public final Runnable startTask;
    public final int kind;
    public final Runnable endTask;
    public final boolean flag;

    public AnimatorEndCallback(Runnable startTask, int kind, Runnable endTask, boolean flag) {
        this.startTask = startTask;
        this.kind = kind;
        this.endTask = endTask;
        this.flag = flag;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 3 && startTask != null) {
            startTask.run();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 3 && endTask != null) {
            endTask.run();
        }
    }
}
