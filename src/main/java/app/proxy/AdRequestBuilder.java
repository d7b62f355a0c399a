package app.proxy;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Preference reads shared by the launcher screens.
 */
public final class AdRequestBuilder {

    /**
     * @return the colour of the rounded corners, written by the corner screen under
     * "pref_corner_color" (black until one is picked)
     */
    public static int getCornerColor(Context context) {
        // Stored as an ARGB int.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_color", Color.BLACK);
    }

    /** Starts loading the interstitial once the ad SDK is set up; nothing for prime users. */
    public static void preload(Context context) {
        if (app.ads.InterstitialAdManager.enabled && !com.s22.launcher.Launcher.primeUnlocked) {
            // Only starts loading; nothing is shown here.
            com.ironsource.mediationsdk.IronSource.loadInterstitial();
        }
    }
}
