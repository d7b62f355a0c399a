/*
 * Runnable that drives an AdManagerBase from a posted task: type 0 calls preload with the activity
 * and any other type calls load.
 */
package ads;

import android.app.Activity;

public final class ActivityAdTask implements Runnable {

    public final Activity activity;
    public final AdManagerBase parent;
    public final int type;

    public ActivityAdTask(AdManagerBase adManager, Activity activity, int type) {
        this.type = type;
        this.parent = adManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each branch catches Exception and discards it, so a failing ad call does not propagate
        // out of run to the thread that executes the task.
        switch (type) {
            case 0: {
                try {
                    this.parent.preload(activity);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                try {
                    this.parent.load(activity);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

}
