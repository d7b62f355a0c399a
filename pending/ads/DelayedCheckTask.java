package ads;

import com.android.billingclient.api.x_2;

/**
 * Type 0 preloads using x_2.l. Any other type tries to show the app-open ad.
 */
public final class DelayedCheckTask implements Runnable {

    public final int type;
    public final AdManager adManager;

    public DelayedCheckTask(AdManager adManager, int type) {
        this.type = type;
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                adManager.preloadAd(x_2.l);
                break;
            }
            default: {
                adManager.showAppOpenAd();
                break;
            }
        }
    }
}
