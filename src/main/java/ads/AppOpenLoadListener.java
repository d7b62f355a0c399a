/*
 * Handles the result of the backup app-open request that AdManager.preload starts. It stores the
 * outcome on the manager, adds to AdProvider's daily filled or not-filled counts, and logs how
 * long the request took, measured from appOpenReqTime. A successful load also calls onAdsLoaded.
 */
package ads;

import com.android.billingclient.api.AdProvider;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.net.AppUtils;
import java.util.Objects;

/**
 * Load callback for the backup app-open unit; it updates the secondLoadState track, kept separate
 * from status, which the primary unit uses.
 */
public final class AppOpenLoadListener extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager manager;

    public AppOpenLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        AdManager am = this.manager;
        am.secondLoadState = "fail";
        adError.getMessage();
        Objects.toString(adError.getCause());
        adError.getCode();
        Objects.toString(adError.getCause());
        // The not-filled count feeds the daily request total that load and preload compare with
        // the limit.
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_no_filled");
        if (am.appOpenReqTime > 0L && am.reqTimePending) {
            // A failure is logged with duration -1, and appOpenReqTime is left set.
            AppUtils.logAnalyticsEvent(AdProvider.appContext, "openapp_ad_req_time","-1");
            am.reqTimePending = false;
        }
    }

    @Override
    public void onAdLoaded(AppOpenAd adObj) {
        AppOpenAd ad = adObj;
        super.onAdLoaded(ad);
        AdManager am = this.manager;
        am.backupAppOpenAd = ad;
        am.secondLoadState = "suc";
        // Starts the one-hour window that isAppOpenExpired checks.
        am.lastLoadTime = System.currentTimeMillis();
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_filled");
        long now = System.currentTimeMillis();
        long reqTime = am.appOpenReqTime;
        if (reqTime > 0L && am.reqTimePending) {
            long diff = now - reqTime;
            // request duration in whole seconds, rounded up
            int seconds = (int)(diff / 1000L + (long)(diff % 1000L > 0L ? 1 : 0));
            AppUtils.logAnalyticsEvent(AdProvider.appContext, "openapp_ad_req_time", "" + seconds);
            // Setting appOpenReqTime back to -1 makes the next app_open interval check treat the
            // backup request as old.
            am.appOpenReqTime = -1L;
            am.reqTimePending = false;
        }
        am.onAdsLoaded();
    }
}
