// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: no ad ever loads.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedListener;

    private IronSource() {
    }

    /** Initialising always completes; it just never brings any ad. */
    public static void init(Context context, String appKey, final InitializationListener listener) {
        if (listener != null) {
            MAIN.post(listener::onInitializationComplete);
        }
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Always false; the SDK reports true once a placement hits its cap.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    /** A load never fills: the listener hears "no ads to show". */
    public static void loadInterstitial() {
        final LevelPlayInterstitialListener l = interstitialListener;
        if (l != null) {
            MAIN.post(() -> l.onAdLoadFailed(IronSourceError.noFill()));
        }
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /** Nothing is ever loaded, so a show fails the way the SDK reports a show without an ad. */
    public static void showInterstitial(String placementName) {
        final LevelPlayInterstitialListener l = interstitialListener;
        if (l != null) {
            MAIN.post(() -> l.onAdShowFailed(IronSourceError.noFill(), null));
        }
    }

    /** Lifecycle hooks the host activity forwards; the stand-in has no session to pause. */
    public static void onResume(android.app.Activity activity) {
    }

    public static void onPause(android.app.Activity activity) {
    }
}
