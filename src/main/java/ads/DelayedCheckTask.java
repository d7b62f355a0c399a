/*
 * Posted task bound to one AdManager. The type fixed at construction chooses between preloading
 * with the application-wide context and showing the app-open ad.
 */
package ads;

import com.android.billingclient.api.AdProvider;

/**
 * Type 0 preloads using AdProvider.appContext. Any other type tries to show the app-open ad.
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
                adManager.preload(AdProvider.appContext);
                break;
            }
            default: {
                adManager.showAppOpenAd();
                break;
            }
        }
    }
}
