/*
 * Receives interstitial and rewarded video events from the ironSource mediation SDK through one
 * shared instance, and most of its callbacks are empty. There are two active paths: after an
 * interstitial closes, a new one is loaded; and a static helper shows an interstitial when the
 * enabled flag, readiness and placement capping all allow it.
 */
package app.ads;

import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class InterstitialAdManager implements LevelPlayInterstitialListener, LevelPlayRewardedVideoListener {

    /**
     * Gate for showInterstitialIfReady; while it is false, nothing is shown, whatever the SDK
     * reports.
     */
    public static boolean enabled;

    public static InterstitialAdManager instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    @Override
    public final void onAdLoadFailed(IronSourceError ironSourceError) {
        ironSourceError.getErrorMessage();
    }

    @Override
    public final void onAdReady(AdInfo adInfo) {
    }

    @Override
    public final void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public final void onAdUnavailable() {
    }

    @Override
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
    }

    @Override
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
    }

    @Override
    public final void onAdShowSucceeded(AdInfo adInfo) {
    }

    @Override
    public final void onAdClicked(AdInfo adInfo) {
    }

    @Override
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override
    public final void onAdOpened(AdInfo adInfo) {
    }

    @Override
    public final void onAdClosed(AdInfo adInfo) {
        adInfo.getAdUnit();
        // The class also listens to rewarded video, so the closed ad's unit is checked and only an
        // interstitial close leads to a reload.
        if (TextUtils.equals(adInfo.getAdUnit(), IronSource.AD_UNIT.INTERSTITIAL.toString())) {
            IronSource.isInterstitialReady();
            // A load is requested only when no interstitial is ready, so a close does not start a
            // second load on top of one that already succeeded.
            if (!IronSource.isInterstitialReady()) {
                IronSource.loadInterstitial();
            }
        }
    }

    public static void showInterstitialIfReady() {
        if (enabled) {
            IronSource.isInterstitialPlacementCapped(null);
            // Readiness and the capping check for a null placement must both pass.
            if (IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(null)) {
                // TextUtils.isEmpty(null) is true, so the no-argument showInterstitial call is the
                // one taken.
                if (TextUtils.isEmpty(null)) {
                    IronSource.showInterstitial();
                } else {
                    IronSource.showInterstitial((String) null);
                }
            }
        }
    }
}
