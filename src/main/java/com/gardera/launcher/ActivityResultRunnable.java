/*
 * Runnable that, when run, calls onActivityResult on the stored launcher with request code 5,
 * result code 0 and no data.
 */
package com.gardera.launcher;

import com.s22.launcher.Launcher;

class ActivityResultRunnable implements Runnable {
    public final Launcher launcher;

    public ActivityResultRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.onActivityResult(5, 0, null);
    }
}
