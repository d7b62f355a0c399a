/*
 * Runnable that applies a launcher state change later: run turns the stored flag into a boolean,
 * where any nonzero value is true, and passes it to setStateWithAnimation, with the second
 * argument true only for mode 0.
 */
package com.s22.launcher;

public final class LauncherStateRunnable implements Runnable {
    public final int mode;
    public final Launcher launcher;
    public final int flag;

    /**
     * Arguments arrive as launcher, enable flag, mode, so callers must keep the two ints in that
     * order.
     */
    public LauncherStateRunnable(Launcher launcher, int enable, int mode) {
        this.mode = mode;
        this.launcher = launcher;
        this.flag = enable;
    }

    @Override
    public final void run() {
        boolean z;
        switch (this.mode) {
            case 0:
                if (this.flag != 0) {
                    z = true;
                } else {
                    z = false;
                }
                this.launcher.setStateWithAnimation(z, true);
                return;
            default:
                if (this.flag != 0) {
                    z = true;
                } else {
                    z = false;
                }
                this.launcher.setStateWithAnimation(z, false);
        }
    }
}
