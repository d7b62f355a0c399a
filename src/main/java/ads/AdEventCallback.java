/*
 * Updates an AdManager's shared state as a Google Mobile Ads full-screen ad is shown, dismissed or
 * fails to show. The int type picks the branch in each method. Type 0 only notifies the listener.
 * Type 1 serves the primary slots: interstitial, rewarded interstitial and app open. Type 2 serves
 * the backup app-open slot that secondLoadState tracks. After a dismissal the listener is notified
 * and, except for type 0, cleared; then follow-up work may be posted to AdProvider.handler two
 * seconds later. The static suppressAppOpen flag is raised while an interstitial is on screen.
 */
package ads;

import android.text.TextUtils;

import com.android.billingclient.api.AdProvider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.behavior.AdCallback;
import app.guide.DelayedTaskRunnable;
import app.util.Defaults;

import java.util.Objects;

public final class AdEventCallback extends FullScreenContentCallback {
    public final AdManager manager;
    /**
     * Branch selector: 0 forwards dismissal to the listener, 1 handles the primary slots, and 2
     * handles the backup app-open slot. In the dismissal and show methods, any value other than 0
     * and 1 takes the backup path.
     */
    public final int type;

    public AdEventCallback(AdManager manager, int type) {
        super();
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (type) {
            case 0: {
                super.onAdDismissedFullScreenContent();
                AdCallback listener = manager.listener;
                if (listener != null) {
                    listener.postToUiThread();
                }
                break;
            }
            case 1: {
                super.onAdDismissedFullScreenContent();
                Objects.toString(manager.listener);
                AdCallback listener = manager.listener;
                if (listener != null) {
                    listener.postToUiThread();
                }

                if (TextUtils.equals("interstitial", manager.adType)) {
                    // This undoes the true set in onAdShowedFullScreenContent, so the flag stays
                    // raised only while an interstitial is on screen.
                    AdManager.suppressAppOpen = false;
                }

                // The listener is dropped after its single notification, so a later dismissal on
                // this manager cannot call it again.
                manager.listener = null;
                // Only app-open and rewarded-interstitial dismissals post follow-up work. For
                // example, adType "interstitial" skips the post.
                if (TextUtils.equals(manager.adType, "app_open")
                        || TextUtils.equals(manager.adType, "reward_interstitial")) {
                    AdProvider.getInstance(AdProvider.appContext).getClass();
                    // Runs DelayedTaskRunnable with code 13 on AdProvider.handler after a fixed
                    // 2000 ms delay.
                    AdProvider.handler.postDelayed(new DelayedTaskRunnable(this, 13), 2000L);
                }
                break;
            }
            default: {
                super.onAdDismissedFullScreenContent();
                AdManager adManager = manager;
                Objects.toString(adManager.listener);
                AdCallback listener = adManager.listener;
                if (listener != null) {
                    listener.postToUiThread();
                }

                // The backup path always clears the listener and posts code 14, whatever adType
                // is.
                adManager.listener = null;
                AdProvider.getInstance(AdProvider.appContext).getClass();
                AdProvider.handler.postDelayed(new DelayedTaskRunnable(this, 14), 2000L);
                break;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager adManager = manager;
        switch (type) {
            case 1: {
                super.onAdFailedToShowFullScreenContent(adError);
                String place = adManager.place;
                Objects.toString(adError);
                int tag = Defaults.TAG;
                // A failed show returns the primary slot to the idle "none" status instead of
                // leaving it marked as loaded.
                adManager.status = "none";
                break;
            }
            case 2: {
                super.onAdFailedToShowFullScreenContent(adError);
                Objects.toString(adError);
                int tag = Defaults.TAG;
                // The same reset applies to the backup slot, which has its own status field.
                adManager.secondLoadState = "none";
                break;
            }
            default: {
                super.onAdFailedToShowFullScreenContent(adError);
                break;
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AdManager adManager = manager;
        switch (type) {
            case 0: {
                super.onAdShowedFullScreenContent();
                AdCallback listener = adManager.listener;
                break;
            }
            case 1: {
                super.onAdShowedFullScreenContent();
                String place = adManager.place;
                int tag = Defaults.TAG;
                // When any primary ad is shown, all three primary references are cleared, so none
                // of them can be returned for a second show.
                adManager.interstitialAd = null;
                adManager.rewardedInterstitialAd = null;
                adManager.appOpenAd = null;

                if (TextUtils.equals("interstitial", adManager.adType)) {
                    AdManager.suppressAppOpen = true;
                }
                // Resetting lastRequestTime to -1 lets the next request interval check pass at
                // once. The show also counts toward the "daily_show_ad" limit.
                adManager.status = "none";
                adManager.lastRequestTime = -1L;
                AdProvider.addDailyCount(AdProvider.appContext, "daily_show_ad");
                break;
            }
            default:
                super.onAdShowedFullScreenContent();
                int tag = Defaults.TAG;
                // The backup slot clears only its own ad and status, and leaves the primary slots
                // untouched.
                adManager.backupAppOpenAd = null;
                adManager.secondLoadState = "none";
                adManager.lastRequestTime = -1L;
                AdProvider.addDailyCount(AdProvider.appContext, "daily_show_ad");
                break;
        }
    }
}
