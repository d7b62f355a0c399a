/*
 * Requests and shows ads of the type held in adType, tracking progress in the inherited status
 * ("none", "loading", "suc", "fail") and lastRequestTime. load and preload pass the same gates,
 * then start a request for that type; listeners such as AdStatusListener, NativeLoadListener and
 * AppOpenLoadListener later store the loaded ad and move the state on, and isReady and getAd read
 * it back. For app-open, activity callbacks keep currentActivity on the foreground, onStop records
 * when the app left, and onStart calls showAppOpenAd, which checks a chain of conditions before
 * showing the primary ad, else the backup.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.ui.layout.NetworkMonitor;
import com.android.billingclient.api.AdProvider;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.umeng.analytics.MobclickAgent;

import app.blur.SidebarTask;
import app.net.AppUtils;
import app.recommend.AdConfigPrefs;
import app.util.FeatureFlags2;
import java.util.Objects;

import java.util.LinkedList;

/**
 * Loads, caches and shows ads of one adType, and when a parent is set it hands ready and get
 * calls to that parent. For "app_open" it also tracks the foreground activity and the app's
 * start and stop.
 */
public final class AdManager extends AdManagerBase implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Read once when the class loads; when false, isReady, getAd, preload, showAppOpenAd and load
     * (after super.load) return at once with nothing loaded or shown.
     */
    public static final boolean featureEnabled = com.s22.launcher.LauncherFlags.adsEnabled;
    public RewardedAd rewardedAd;
    public InterstitialAd interstitialAd;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public AdLoader nativeLoader;
    /**
     * NativeLoadListener adds each ad at the front and getAd removes from the front, so the most
     * recently loaded native ad is handed out first, and each one only once.
     */
    public final LinkedList nativeAds;

    public AppOpenAd appOpenAd;
    /**
     * State of the backup app-open unit ("none", "loading", "suc" or "fail"), tracked on its own
     * apart from status.
     */
    public String secondLoadState;
    /**
     * Ad from the backup unit, stored by AppOpenLoadListener on success and shown only when the
     * primary app-open ad is not usable.
     */
    public AppOpenAd backupAppOpenAd;
    /**
     * Set by AppOpenLoadListener when the backup ad loads; left at its default 0 it makes
     * isAppOpenExpired report expired, since far more than an hour has passed since time 0.
     */
    public long lastLoadTime;
    /**
     * Start time in ms of the pending backup app-open request; -1 when none is pending.
     */
    public long appOpenReqTime = -1L;
    /**
     * Null, empty or "0" means preload never requests a backup app-open ad.
     */
    public String backupAdUnitId;
    public boolean active;
    /**
     * Starts true; AppOpenLoadListener logs the request time only while it is true and then clears
     * it.
     */
    public boolean reqTimePending;

    /**
     * These listeners are made once here and reused by every request; only reward requests build a
     * new RewardedLoadCallback each time.
     */
    public final AdEventCallback fullScreenCallback;
    public final InterstitialLoadCallback interstitialCallback;
    public final RewardedInterstitialLoadCallback rewardedInterstitialCallback;
    public final AppOpenLoadCallback appOpenCallback;
    /**
     * Mode 2 goes on the backup app-open ad before it is shown, while mode 1 (fullScreenCallback)
     * goes on the primary one.
     */
    public final AdEventCallback backupFullScreenCallback;
    public final AppOpenLoadListener appOpenListener;
    public final NativeLoadListener nativeListener;
    public final AdStatusListener adListener;

    /**
     * Updated only by the activity callbacks that setAdType registers; showAppOpenAd shows on it
     * and filters by its local class name.
     */
    public Activity currentActivity;
    /**
     * Stays -1 until the first onStop, which makes the elapsed gap in showAppOpenAd about the
     * current epoch time, so that check passes.
     */
    public long lastStopTime;
    /**
     * Static, so it applies to every instance; while true, showAppOpenAd returns without showing.
     */
    public static boolean suppressAppOpen = false;
    /**
     * showAppOpenAd shows only while this is 0 or more; it starts at -1, and onStop sets it back
     * to -1 when the display is off.
     */
    public static long screenOffTime = -1L;
    public final AdEventCallback dismissCallback;

    public AdManager() {
        this.nativeAds = new LinkedList();
        // Starting at "none" makes the backup unit eligible for its first request in preload.
        this.secondLoadState = "none";
        this.active = true;
        this.reqTimePending = true;
        this.fullScreenCallback = new AdEventCallback(this, 1);
        this.interstitialCallback = new InterstitialLoadCallback(this);
        this.rewardedInterstitialCallback = new RewardedInterstitialLoadCallback(this);
        this.appOpenCallback = new AppOpenLoadCallback(this);
        this.backupFullScreenCallback = new AdEventCallback(this, 2);
        this.appOpenListener = new AppOpenLoadListener(this);
        this.nativeListener = new NativeLoadListener(this);
        this.adListener = new AdStatusListener(this);
        this.lastStopTime = -1L;
        this.dismissCallback = new AdEventCallback(this, 0);
    }

    /**
     * Checks the primary ad first using the inherited isExpired, then the backup ad using its own
     * one-hour limit; either one being usable is enough.
     */
    public boolean isAppOpenReady() {
        if (TextUtils.equals(this.status, "suc") && this.appOpenAd != null && !this.isExpired()) {
            return true;
        }
        return TextUtils.equals(this.secondLoadState, "suc")
                && this.backupAppOpenAd != null
                && !this.isAppOpenExpired();
    }

    // The backup app-open ad is considered expired one hour after loading
    public boolean isAppOpenExpired() {
        // A negative load time also counts as expired; 3600000 ms is 60 × 60 × 1000. Example: an
        // ad loaded 59 minutes ago gives 3540000, so it is not expired.
        long lt = this.lastLoadTime;
        return lt < 0L || System.currentTimeMillis() - lt > 3600000L;
    }

    @Override
    public boolean isReady() {
        if (!featureEnabled) {
            return false;
        }
        // With a parent set, readiness comes wholly from the parent and this instance's own ads
        // are not consulted.
        AdManagerBase parent = this.parent;
        if (parent != null) {
            return parent.isReady();
        }
        this.toString();
        // Any loaded interstitial, rewarded interstitial, queued native or rewarded ad counts
        // while status is "suc", whatever adType is; the app-open pair is checked only for adType
        // "app_open".
        if ((this.interstitialAd != null && TextUtils.equals(this.status, "suc"))
                || (this.rewardedInterstitialAd != null && TextUtils.equals(this.status, "suc"))
                || (TextUtils.equals(this.status, "suc") && AppUtils.isCollectionNotEmpty(this.nativeAds))
                || (this.rewardedAd != null && TextUtils.equals(this.status, "suc"))) {
            return true;
        }
        if (TextUtils.equals("app_open", this.adType)) {
            return this.isAppOpenReady();
        }
        return false;
    }

    @Override
    public Object getAd() {
        if (!featureEnabled) {
            return null;
        }
        AdManagerBase d = this.parent;
        if (d != null) {
            return d.getAd();
        }
        this.toString();
        // Only interstitial and native types get an ad here. The interstitial stays in its field
        // and is returned again on the next call, while a native ad is removed from the queue;
        // every other type gets null.
        if (TextUtils.equals(this.adType, "interstitial") && this.interstitialAd != null) {
            return this.interstitialAd;
        }
        if (TextUtils.equals(this.adType, "native") && AppUtils.isCollectionNotEmpty(this.nativeAds)) {
            return this.nativeAds.removeFirst();
        }
        return null;
    }

    @Override
    public void load(Activity act) {
        // super.load runs before every gate, even when the feature is off or a parent is set.
        super.load(act);
        if (!featureEnabled) return;
        if (super.parent != null) return;
        // Requests start only on a thread that has a Looper; on any other thread the call does
        // nothing more.
        if (Looper.myLooper() == null) return;
        Context ctx = act.getApplicationContext();
        int clicks = AdProvider.getDailyCount(ctx, "daily_click_ad");
        int shows = AdProvider.getDailyCount(ctx, "daily_show_ad");
        int filled = AdProvider.getDailyCount(ctx, "daily_req_ad_filled");
        int notFilled = AdProvider.getDailyCount(ctx, "daily_req_ad_no_filled");
        // Stops only when all three daily totals exceed their limits together. Example: 50 filled
        // plus 10 unfilled over a request limit of 40, with clicks still under the click limit,
        // goes on to load.
        if (filled + notFilled > AdProvider.dailyRequestLimit && shows > AdProvider.dailyShowLimit && clicks > AdProvider.dailyClickLimit) return;
        if (!NetworkMonitor.isReady() || !AdProvider.created) return;
        // The configured interval is in seconds; 30 becomes 30000 ms.
        long interval = AdConfigPrefs.getAdRequestInterval(ctx) * 1000L;
        String adType = this.adType;
        if (TextUtils.equals(adType, "app_open")) {
            // For app_open the call is skipped only when both the primary and the backup request
            // are recent; an appOpenReqTime of -1 always looks old.
            if (System.currentTimeMillis() - this.lastRequestTime < interval
                    && System.currentTimeMillis() - this.appOpenReqTime < interval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - this.lastRequestTime < interval) {
                return;
            }
        }
        if (TextUtils.equals(adType, "interstitial")) {
            // A new interstitial request starts only from "none", "fail" or an expired "suc";
            // while "loading" or holding a fresh ad the call returns, so requests do not pile up.
            if (TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(ctx, this.pid, request, this.interstitialCallback);
                this.lastRequestTime = System.currentTimeMillis();
                this.status = "loading";
            } else {
                return;
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(ctx, this.pid, request, this.rewardedInterstitialCallback);
                this.status = "loading";
                this.lastRequestTime = System.currentTimeMillis();
            } else {
                return;
            }
        } else if (TextUtils.equals(adType, "native")) {
            // Native loads also restart when there is no loader yet, or when the queue is empty
            // and the current loader has stopped loading; each restart replaces nativeLoader with
            // a new one.
            if (TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())
                    || this.nativeLoader == null
                    || (this.nativeAds.size() == 0 && !this.nativeLoader.isLoading())) {
                this.toString();
                this.nativeLoader = new AdLoader
                        .Builder(ctx, this.pid)
                        .forNativeAd(this.nativeListener)
                        .withAdListener(this.adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                        .build();
                AdRequest.Builder rb = new AdRequest.Builder();
                // Asks for up to three native ads in one request; each one arrives through
                // NativeLoadListener.
                this.nativeLoader.loadAds(rb.build(), 3);
                this.status = "loading";
                this.lastRequestTime = System.currentTimeMillis();
            } else {
                return;
            }
        } else if (TextUtils.equals(adType, "reward")) {
            // A missing rewardedAd alone starts a request even while status is "loading", so for
            // rewards only the interval check spaces requests apart.
            if (this.rewardedAd == null
                    || TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                String unit = this.pid;
                this.toString();
                this.status = "loading";
                this.lastRequestTime = System.currentTimeMillis();
                // Passes mode 1 here, while preload passes mode 0.
                RewardedAd.load(ctx, unit, request, new RewardedLoadCallback(this, 1));
            } else {
                return;
            }
        } else {
            // app_open and unknown types end here, so app-open requests start only from preload.
            return;
        }
    }

    @Override
    public void setAdType(String type) {
        this.adType = type;
        // For app_open, registers this object for activity callbacks on the application context so
        // currentActivity follows the foreground, then posts SidebarTask with code 13 to
        // AdProvider's handler.
        if (TextUtils.equals(type, "app_open")) {
            AdProvider.appContext.registerActivityLifecycleCallbacks(this);
            AdProvider.handler.post(new SidebarTask(this, 13));
        }
    }

    @Override
    public void preload(Context ctx) {
        if (!featureEnabled) return;
        if (super.parent != null) return;
        if (Looper.myLooper() == null) return;
        Context appCtx = ctx.getApplicationContext();
        int clicks = AdProvider.getDailyCount(appCtx, "daily_click_ad");
        int shows = AdProvider.getDailyCount(appCtx, "daily_show_ad");
        int filled = AdProvider.getDailyCount(appCtx, "daily_req_ad_filled");
        int notFilled = AdProvider.getDailyCount(appCtx, "daily_req_ad_no_filled");
        if (filled + notFilled > AdProvider.dailyRequestLimit && shows > AdProvider.dailyShowLimit && clicks > AdProvider.dailyClickLimit) return;
        long interval = AdConfigPrefs.getAdRequestInterval(appCtx) * 1000L;
        if (TextUtils.equals(this.adType, "app_open")) {
            if (System.currentTimeMillis() - this.lastRequestTime < interval
                    && System.currentTimeMillis() - this.appOpenReqTime < interval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - this.lastRequestTime < interval) return;
        }
        // Unlike load, this gate is checked after the interval check; both must pass
        // before any load.
        if (!NetworkMonitor.isReady() || !AdProvider.created) return;
        this.toString();
        String adType = this.adType;
        if (TextUtils.equals(adType, "interstitial")) {
            if (TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(appCtx, this.pid, request, this.interstitialCallback);
                this.lastRequestTime = System.currentTimeMillis();
                this.status = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(appCtx, this.pid, request, this.rewardedInterstitialCallback);
                this.status = "loading";
                this.lastRequestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(adType, "app_open")) {
            // The primary unit also needs its own last request to be older than the interval.
            // Example: with an interval of 60 s, a primary request 10 s ago and a backup request
            // 120 s ago pass the shared check, skip the primary and may still request the backup.
            if (System.currentTimeMillis() - this.lastRequestTime > interval) {
                if (TextUtils.equals(this.status, "fail")
                        || TextUtils.equals(this.status, "none")
                        || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                    AdRequest request = new AdRequest.Builder().build();
                    String unit = this.pid;
                    // status becomes "loading" only after load returns; if it throws, status goes
                    // back to "none" so the next preload tries again, and the error is reported
                    // through MobclickAgent.
                    try {
                        AppOpenAd.load(appCtx, unit, request, this.appOpenCallback);
                        this.status = "loading";
                        this.lastRequestTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.toString();
                        this.status = "none";
                        MobclickAgent.reportError(appCtx, e);
                    }
                }
            }
            // Backup app-open unit, loaded independently of the primary one
            if (!TextUtils.isEmpty(this.backupAdUnitId)
                    && !TextUtils.equals("0", this.backupAdUnitId)
                    && System.currentTimeMillis() - this.appOpenReqTime > interval) {
                // The backup follows the same fail, none or expired rule as the primary, but on
                // secondLoadState and its one-hour expiry.
                if (TextUtils.equals(this.secondLoadState, "fail")
                        || TextUtils.equals(this.secondLoadState, "none")
                        || (TextUtils.equals(this.secondLoadState, "suc") && this.isAppOpenExpired())) {
                    AdRequest request = new AdRequest.Builder().build();
                    String unit = this.backupAdUnitId;
                    try {
                        AppOpenAd.load(appCtx, unit, request, this.appOpenListener);
                        this.secondLoadState = "loading";
                        // Request start time that AppOpenLoadListener uses to measure the load
                        // duration, and that the interval checks compare against.
                        this.appOpenReqTime = System.currentTimeMillis();
                    } catch (Exception e2) {
                        e2.toString();
                        this.secondLoadState = "none";
                        MobclickAgent.reportError(appCtx, e2);
                    }
                }
            }
        } else if (TextUtils.equals(adType, "native")) {
            if (TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())
                    || this.nativeLoader == null
                    || (this.nativeAds.isEmpty() && !this.nativeLoader.isLoading())) {
                this.toString();
                this.nativeLoader = new AdLoader
                        .Builder(appCtx, this.pid)
                        .forNativeAd(this.nativeListener)
                        .withAdListener(this.adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                        .build();
                AdRequest.Builder rb = new AdRequest.Builder();
                this.nativeLoader.loadAds(rb.build(), 3);
                this.status = "loading";
                this.lastRequestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(adType, "reward")) {
            if (this.rewardedAd == null
                    || TextUtils.equals(this.status, "fail")
                    || TextUtils.equals(this.status, "none")
                    || (TextUtils.equals(this.status, "suc") && this.isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                String unit = this.pid;
                this.toString();
                this.status = "loading";
                this.lastRequestTime = System.currentTimeMillis();
                RewardedAd.load(appCtx, unit, request, new RewardedLoadCallback(this, 0));
            }
        }
    }

    public void showAppOpenAd() {
        if (!featureEnabled) return;
        if (AdProvider.appOpenSuppressed) return;

        // When no app-open ad is usable, posts DelayedCheckTask mode 0 to AdProvider's handler to
        // run 2 s later, and shows nothing now.
        if (!this.isAppOpenReady()) {
            AdProvider.getInstance(AdProvider.appContext).getClass();
            AdProvider.handler.postDelayed(new DelayedCheckTask(this, 0), 2000L);
            return;
        }

        // With no current activity the name is empty, so none of the name filters below match.
        Activity act = this.currentActivity;
        String activityName;
        if (act != null) {
            activityName = act.getLocalClassName();
        } else {
            activityName = "";
        }

        // Minimum gap in minutes since the app was last stopped
        long elapsed = System.currentTimeMillis() - this.lastStopTime;
        // The minimum gap is a stored float in minutes, default 5. Example: 5 minutes needs 300000
        // ms, so an app stopped 4 minutes ago (240000 ms) returns here.
        float gapMin = AdProvider.appContext.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE)
                .getFloat("openapp_ad_use_third_app_min_d5", 5.0f);
        if (elapsed < 60000.0f * gapMin) return;

        if (AdManager.suppressAppOpen) return;

        boolean screen = AdManager.screenOffTime >= 0L;
        if (!screen) return;

        if (!AdConfigPrefs.shouldShowPopup(AdProvider.appContext)) return;

        if (AdProvider.appOpenSuppressed) return;

        // No app-open ad is shown over a theme-download screen, over any activity whose name ends
        // in AddItemActivity, or over the Mobile Ads full-screen activity.
        if (TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity", activityName)) return;
        if (activityName != null && activityName.endsWith("AddItemActivity")) return;

        if (TextUtils.equals("com.google.android.gms.ads.AdActivity", activityName)) return;

        // Prefers the primary ad, using the same tests as isAppOpenReady; each ad gets its own
        // full-screen callback before show.
        if (TextUtils.equals(this.status, "suc") && this.appOpenAd != null && !this.isExpired()) {
            this.appOpenAd.setFullScreenContentCallback(this.fullScreenCallback);
            this.appOpenAd.show(this.currentActivity);
        } else if (TextUtils.equals(this.secondLoadState, "suc") && this.backupAppOpenAd != null && !this.isAppOpenExpired()) {
            this.backupAppOpenAd.setFullScreenContentCallback(this.backupFullScreenCallback);
            this.backupAppOpenAd.show(this.currentActivity);
        }

        // The popup show time is recorded after the show branches, once every check above has
        // passed.
        AdConfigPrefs.recordPopupShowTime(AdProvider.appContext);
    }

    @Override
    public void onActivityResumed(Activity a) {
        this.currentActivity = a;
    }

    @Override
    public void onActivityStarted(Activity a) {
        Objects.toString(a);
        // Both started and resumed update the foreground activity; paused, stopped and destroyed
        // leave it as it is.
        this.currentActivity = a;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs only when AdProvider.appOpenOnStart is set; otherwise a return to the foreground
        // shows nothing.
        if (AdProvider.appOpenOnStart) {
            Activity curr = this.currentActivity;
            if (curr != null) {
                Intent intent = curr.getIntent();
                Objects.toString(intent);
            }
            if (FeatureFlags2.deviceChecksEnabled) {
                Activity ca = this.currentActivity;
                // For one device brand, matched without regard to case, with device checks on and
                // an activity known, the show is posted as DelayedCheckTask mode 1 on the decor
                // view. The method then returns whether posting works or throws, so showAppOpenAd
                // is not called directly on that path.
                boolean realme = ca != null && "realme".equalsIgnoreCase(Build.BRAND);
                if (realme) {
                    try {
                        this.currentActivity.getWindow().getDecorView().postDelayed(new DelayedCheckTask(this, 1), 0L);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }
            this.showAppOpenAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Recorded first, so the minimum-gap check in showAppOpenAd has a stop time even if the
        // display query below fails.
        this.lastStopTime = System.currentTimeMillis();
        if (FeatureFlags2.deviceChecksEnabled) {
            try {
                WindowManager wm = (WindowManager) AdProvider.appContext.getSystemService(Context.WINDOW_SERVICE);
                // Only Display.STATE_OFF changes anything; other display states leave
                // screenOffTime and the suppress flag as they are.
                int displayState = wm.getDefaultDisplay().getState();
                boolean screenOff = displayState == Display.STATE_OFF;
                // When the screen is off, app-open showing is turned off through screenOffTime and
                // AdProvider.appOpenSuppressed.
                if (screenOff) {
                    AdManager.screenOffTime = -1L;
                    AdProvider.appOpenSuppressed = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
