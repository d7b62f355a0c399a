/*
 * Load callback for app-open ads. On success it stores the ad on the AdManager and calls
 * markLoaded; on failure it sets status "fail" and counts an unfilled request. When the manager's
 * active flag is set and a request time exists, it logs "openapp_ad_req_time": the load time in
 * whole seconds, or "-1" on failure. It then clears active, so each flagged request is logged
 * once.
 */
package ads;

import com.android.billingclient.api.AdProvider;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.net.AppUtils;
import app.util.Defaults;

import java.util.Objects;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AdManager manager;

    public AppOpenLoadCallback(AdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        AdManager adManager = manager;
        adManager.status = "fail";
        error.getMessage();
        Objects.toString(error.getCause());
        error.getCode();
        int tag = Defaults.TAG;
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_no_filled");
        // Logging happens only when a real request time exists and the active flag is set.
        if (adManager.lastRequestTime > 0L && adManager.active) {
            AppUtils.logAnalyticsEvent(AdProvider.appContext, "openapp_ad_req_time", "-1");
            adManager.active = false;
        }
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        final AppOpenAd appOpenAd = ad;
        super.onAdLoaded(appOpenAd);
        AdManager adManager = manager;
        adManager.appOpenAd = appOpenAd;
        long now = System.currentTimeMillis();
        long reqTime = adManager.lastRequestTime;
        if (reqTime > 0L && adManager.active) {
            // This rounds up to whole seconds. For example, 2500 ms gives 2, plus 1 for the 500 ms
            // remainder, so "3" is logged; exactly 2000 ms logs "2".
            long elapsed = now - reqTime;
            long seconds = (int) (elapsed / 1000L);
            long loaded = seconds + (elapsed % 1000L > 0L ? 1L : 0L);
            String value = "" + loaded;
            AppUtils.logAnalyticsEvent(AdProvider.appContext, "openapp_ad_req_time", value);
            // The reset happens before markLoaded, so a later load is not timed against this
            // request.
            adManager.lastRequestTime = -1L;
            adManager.active = false;
        }

        adManager.markLoaded();
    }

}
