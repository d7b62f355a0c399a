package ads;

import android.app.Activity;

/**
 * A delayed load of one ad manager for the store screen: mode 0 loads the network's interstitial
 * for the activity, mode 1 preloads the house ("zmob") ad.
 */
public final class AdLoadRunnable implements Runnable {
    public final AdManagerBase ad;
    public final Activity activity;
    public final int mode;

    public AdLoadRunnable(AdManagerBase ad, Activity activity, int mode) {
        this.ad = ad;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            ad.load(activity);
        } else {
            ad.preload(activity);
        }
    }
}
