/*
 * Posted task that starts an AnimatorSet only if that same set is still the launcher's current
 * state animation, so a start that arrives after the state animation was replaced or cleared does
 * nothing.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;

public final class AnimatorStarter implements Runnable {
    public final int kind;
    public final AnimatorSet animatorSet;
    public final Launcher launcher;

    public AnimatorStarter(Launcher launcher, AnimatorSet animatorSet, int kind) {
        this.kind = kind;
        this.launcher = launcher;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void run() {
        // Both branches apply the same identity check, and a null stateAnimation is never started.
        switch (kind) {
            case 0: {
                AnimatorSet current = launcher.stateAnimation;
                if (current == animatorSet && current != null) {
                    current.start();
                }
                return;
            }
            default: {
                AnimatorSet current = launcher.stateAnimation;
                if (current == animatorSet && current != null) {
                    current.start();
                }
                return;
            }
        }

    }
}
