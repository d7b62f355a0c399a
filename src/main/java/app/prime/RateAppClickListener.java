/*
 * Opens the app's own store page through openInPlayStore with its package name, then records the
 * current time in a static AppUtils field. Mode 0 writes lastPrimeRateTime, and every other mode
 * writes pendingPrimeRateTime.
 */
package app.prime;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.common.AppUtils;
import app.launcher.util.LauncherUtils;

public final class RateAppClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public RateAppClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Context c = activity;
                LauncherUtils.openInPlayStore(c, c.getPackageName());
                // The timestamp is taken after openInPlayStore returns, in milliseconds since the
                // epoch.
                AppUtils.lastPrimeRateTime = System.currentTimeMillis();
                break;
            }
            default: {
                Context c = activity;
                LauncherUtils.openInPlayStore(c, c.getPackageName());
                AppUtils.pendingPrimeRateTime = System.currentTimeMillis();
                break;
            }
        }
    }
}
