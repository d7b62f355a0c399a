/*
 * Runnable that starts its stored intent from the given activity when run. Every mode value takes
 * the same path, startActivity, so mode does not change the outcome. Any exception is printed and
 * swallowed, so a missing target does not propagate to the thread running it.
 */
package app.guide;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher implements Runnable {
    public final Activity activity;
    public final Intent intent;
    public final int mode;

    public ActivityLauncher(Activity activity, Intent intent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intent = intent;
    }

    public final void run() {
        Intent i;
        switch (mode) {
            case 0:
                try {
                    i = intent;
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    i = intent;
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    i = intent;
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    i = intent;
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    i = intent;
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
