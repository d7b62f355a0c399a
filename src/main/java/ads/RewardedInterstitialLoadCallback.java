/*
 * Load callback for Google rewarded interstitial ads on an AdManager. It mirrors the interstitial
 * callback: a failure sets "fail" and counts an unfilled request. A success stores the ad in
 * rewardedInterstitialAd, attaches fullScreenCallback, and calls markLoaded to set "suc", count
 * the fill and start the expiry clock.
 */
package ads;

import com.android.billingclient.api.AdProvider;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.util.Defaults;

import java.util.Objects;

public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final AdManager manager;

    public RewardedInterstitialLoadCallback(AdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        super.onAdFailedToLoad(loadError);
        AdManagerBase adManager = manager;
        adManager.status = "fail";
        loadError.getMessage();
        Objects.toString(loadError.getCause());
        loadError.getCode();
        adManager.toString();
        int tag = Defaults.TAG;
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_no_filled");
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd ad) {
        RewardedInterstitialAd rewardedInterstitialAd = ad;
        super.onAdLoaded(rewardedInterstitialAd);
        AdManager adManager = manager;
        adManager.rewardedInterstitialAd = rewardedInterstitialAd;
        // The same fullScreenCallback instance serves the interstitial and app-open slots as well,
        // so its type-based branches decide which fields reset.
        rewardedInterstitialAd.setFullScreenContentCallback(adManager.fullScreenCallback);
        adManager.markLoaded();
    }
}
