package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * One start/end listener serving several folder animations; kind chooses the steps.
 * Kind 3: the folder background's scale animation runs its first task as it starts and its
 * callback once it ends.
 * Kinds 4, 5, 7, 9 and 10: a folder preview style's first-item animation hands its end to the
 * caller's listener.
 */
public final class AnimatorEndCallback extends AnimatorListenerAdapter {
    public final Runnable startTask;
    public final int kind;
    public final Runnable endTask;
    public final boolean flag;
    public final Object owner;
    public final AnimatorListenerAdapter listener;

    public AnimatorEndCallback(Runnable startTask, int kind, Runnable endTask, boolean flag) {
        this.startTask = startTask;
        this.kind = kind;
        this.endTask = endTask;
        this.flag = flag;
        this.owner = null;
        this.listener = null;
    }

    public AnimatorEndCallback(int kind, Object owner, AnimatorListenerAdapter listener) {
        this.startTask = null;
        this.kind = kind;
        this.endTask = null;
        this.flag = false;
        this.owner = owner;
        this.listener = listener;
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
        } else if (kind != 3 && listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
}
