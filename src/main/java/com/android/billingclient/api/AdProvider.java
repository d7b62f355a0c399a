package com.android.billingclient.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * The app's ad core (not part of Play Billing; the callers file it in this package). One shared
 * instance per process holds the ad-network rotation queue; the static part keeps the application
 * context, the main-thread handler and the daily ad counters ("daily_show_ad", "daily_click_ad",
 * "daily_req_ad_filled", "daily_req_ad_no_filled") in the "damixgg_pref" preferences.
 */
public class AdProvider {

    /**
     * All counters and their day keys live in this one file, so renaming it resets them.
     */
    public static final String PREFS_NAME = "damixgg_pref";

    public static AdProvider instance;
    public static Application appContext;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /** Daily limits; loading stops once requests, shows and clicks all pass theirs. */
    public static int dailyRequestLimit;
    public static int dailyShowLimit;
    public static int dailyClickLimit;

    /** True when the Play Store installed this app; installerChecked once that check has run. */
    public static boolean installedFromPlay;
    public static boolean installerChecked;
    /** Set when the shared instance has been created at launcher start. */
    public static boolean created;
    /** Set when the screen goes off or the theme store opens: no app-open ad is shown then. */
    public static boolean appOpenSuppressed;
    /** Whether an app-open ad is shown when the app comes to the foreground; no file sets it. */
    public static boolean appOpenOnStart;
    /** Theme store openings in this process; every third one shows any network's interstitial. */
    public static int storeOpenCount;

    /** Ad networks in turn, the next one at the head; seeded with firstNetwork in front. */
    public final LinkedList<String> networkQueue = new LinkedList<>();
    public String firstNetwork;
    /** The ad managers loaded for the store's interstitial; empty, as no network is linked. */
    public final java.util.ArrayList adManagers = new java.util.ArrayList();

    public AdProvider(Context context) {
        // Only the application context is kept in the static field, never an activity.
        appContext = (Application) context.getApplicationContext();
    }

    public static AdProvider getInstance(Context context) {
        if (instance == null) {
            // Made on the first call; contexts passed later are ignored.
            instance = new AdProvider(context);
        }
        return instance;
    }

    /** Today's value of a daily counter; a counter last written on another day reads 0. */
    public static int getDailyCount(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // Each counter has a companion key_day holding the day it was last written. A different
        // day, or none, reads as 0.
        if (!today().equals(prefs.getString(key + "_day", ""))) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    /** Adds one to a daily counter, starting it again from 1 on a new day. */
    public static void addDailyCount(Context context, String key) {
        // Going through getDailyCount restarts the count at 1 when the stored day is old.
        int count = getDailyCount(context, key) + 1;
        // apply writes in the background, but a read right after already sees the new values.
        context.getSharedPreferences(PREFS_NAME, 0).edit()
                .putString(key + "_day", today())
                .putInt(key, count)
                .apply();
    }

    /**
     * A loaded interstitial to show over the activity, or null. No ad network is linked into this
     * build (the networks are stand-ins in stubs/), so none is ever loaded.
     */
    public ads.AdManagerBase getAd(android.app.Activity activity) {
        return null;
    }

    /** Shows a loaded ad over the container and counts the show for the day. */
    public void showAd(ads.AdManagerBase ad, android.app.Activity activity, android.view.ViewGroup container) {
        addDailyCount(activity, "daily_show_ad");
    }

    private static String today() {
        // An eight-digit local-time day. Locale.US keeps the digits ASCII whatever the device
        // language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Starts loading each linked ad manager's ad for the activity. */
    public void loadAds(android.app.Activity activity) {
        // Every entry must be an ads.AdManagerBase, or the cast throws ClassCastException.
        for (Object ad : adManagers) {
            ((ads.AdManagerBase) ad).load(activity);
        }
    }
}
