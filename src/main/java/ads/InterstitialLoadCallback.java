/*
 * Load callback for Google interstitial ads on an AdManager. A failure sets status "fail" and
 * counts "daily_req_ad_no_filled". A success stores the ad and attaches the manager's
 * fullScreenCallback so show and dismiss events reach it. It then calls markLoaded, which sets
 * "suc", counts a fill and stamps loadedTime for the one-hour expiry.
 */
package ads;

import com.android.billingclient.api.AdProvider;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util.Defaults;

import java.util.Objects;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdManager manager;


    public InterstitialLoadCallback(AdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        super.onAdFailedToLoad(loadError);
        AdManagerBase adManager = manager;
        adManager.status = "fail";
        loadError.getDomain();
        loadError.getMessage();
        Objects.toString(loadError.getCause());
        loadError.getCode();
        adManager.toString();
        int tag = Defaults.TAG;
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_no_filled");
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        final InterstitialAd interstitialAd = ad;
        super.onAdLoaded(interstitialAd);
        AdManager adManager = manager;
        adManager.interstitialAd = interstitialAd;
        // The callback is attached as soon as the ad exists, so any later show reports through it.
        interstitialAd.setFullScreenContentCallback(adManager.fullScreenCallback);
        adManager.markLoaded();
    }
}
