/*
 * Manages Facebook Audience Network interstitials and also acts as the SDK listener for the ads it
 * creates. Both load and preload gate each request on the following checks. The
 * com.facebook.katana package must be installed, and the stored "pkg_name" preference must match
 * the running package. The daily counters are compared with AdProvider limits, and a minimum
 * interval must have passed since the last request. The network must be ready and
 * AdProvider.created must be set. When parent is set, isReady, getAd and load delegate to it.
 * Listener callbacks update status, the daily counters and lastRequestTime.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.ui.layout.NetworkMonitor;
import com.android.billingclient.api.AdProvider;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;

import app.guide.DelayedTaskRunnable;
import app.net.AppUtils;
import app.proxy.AdRequestBuilder;
import app.recommend.AdConfigPrefs;
import app.util.Defaults;

public final class BillingHandler extends AdManagerBase implements InterstitialAdListener, NativeAdsManager.Listener {

    /**
     * Cached package lookup: -1 means not yet checked, 1 found, 0 missing or lookup failed.
     * Because the field is static, the lookup runs at most once per process unless something
     * resets it.
     */
    public static int facebookInstalled = -1;

    /**
     * Holds the interstitial that is loading or loaded. It is replaced on each new request and
     * cleared on error or dismissal.
     */
    public InterstitialAd interstitialAd;

    /**
     * The method returns false only when the cache holds 0; the first call fills the cache from
     * PackageManager.
     */
    public static boolean isFacebookInstalled(Context context) {
        if (facebookInstalled == -1) {
            PackageManager localPackageManager = context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so the catch
                // below is the normal not-installed path.
                PackageInfo packageInfo = localPackageManager.getPackageInfo("com.facebook.katana", 0);
                if (packageInfo != null) {
                    facebookInstalled = 1;
                } else {
                    facebookInstalled = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                facebookInstalled = 0;
            }
        }
        if (facebookInstalled == 0) {
            int tag = Defaults.TAG;
            return false;
        }
        return true;
    }

    @Override
    public final boolean isReady() {
        if (parent != null) {
            return parent.isReady();
        }
        toString();
        int tag = Defaults.TAG;
        String type = adType;
        type.getClass();
        // Only the "interstitial" type can be ready; any other adType returns false.
        if (type.equals("interstitial")) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getAd() {
        if (parent != null) {
            return parent.getAd();
        }
        toString();
        int tag = Defaults.TAG;
        String type = adType;
        type.getClass();
        // The ad object is returned under exactly the condition that makes isReady true; otherwise
        // the result is null.
        if (type.equals("interstitial")) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                return interstitialAd;
            }
        }
        return null;
    }

    @Override
    public final void load(Activity activity) {
        if (!isFacebookInstalled(activity)) {
            int tag = Defaults.TAG;
            return;
        }
        // A request proceeds only when "pkg_name" in the "damixgg_pref" preferences equals this
        // app's package name. A missing entry reads as "" and so blocks loading.
        SharedPreferences sp = activity.getSharedPreferences("damixgg_pref", 0);
        String pkgName = sp.contains("pkg_name") ? sp.getString("pkg_name", "") : "";
        String packageName = activity.getPackageName();
        if (!TextUtils.equals(pkgName, packageName)) {
            return;
        }
        int noClick = AdProvider.getDailyCount(activity, "daily_click_ad");
        int showed = AdProvider.getDailyCount(activity, "daily_show_ad");
        int filledCount = AdProvider.getDailyCount(activity, "daily_req_ad_filled");
        int noFilledCount = AdProvider.getDailyCount(activity, "daily_req_ad_no_filled");

        // The request is skipped only when all three daily limits are exceeded at once. For
        // example, being over the request and show limits but not the click limit still lets it
        // load.
        if (filledCount + noFilledCount > AdProvider.dailyRequestLimit && showed > AdProvider.dailyShowLimit &&
                noClick > AdProvider.dailyClickLimit) {
            return;
        }
        // The configured interval is multiplied by 100 and compared in milliseconds. For example,
        // an interval of 30 requires 3000 ms since lastRequestTime.
        long delay = AdConfigPrefs.getAdRequestInterval(activity) * 100L;
        if (System.currentTimeMillis() - lastRequestTime < delay ||
                !NetworkMonitor.isReady() || !AdProvider.created) {
            return;
        }
        if (parent != null) {
            parent.load(activity);
        } else {
            super.load(activity);
            if (TextUtils.equals(adType, "interstitial")) {
                // A new ad is requested when none exists, the last request failed, the slot is
                // idle, or a loaded ad is over an hour old. A non-null ad in "loading" status does
                // not trigger a second request.
                if (interstitialAd == null || TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") ||
                        (TextUtils.equals(status, "suc") && isExpired())) {
                    InterstitialAd interstitialAd = new InterstitialAd(activity, pid);
                    this.interstitialAd = interstitialAd;
                    // Registering this instance as the ad listener routes the SDK callbacks below
                    // back to this slot's fields.
                    InterstitialAd.InterstitialLoadAdConfig adConfig = interstitialAd.buildLoadAdConfig().withAdListener(this).build();
                    interstitialAd.loadAd(adConfig);
                    // Status and request time are set before any result arrives; the interval
                    // check and the error and impression callbacks read them afterwards.
                    status = "loading";
                    lastRequestTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * A null context does nothing. For any other context, two analytics events first record
     * whether the package and network checks passed. Unlike load, this method requests only when
     * there is no parent and never delegates. It also does not reload a "suc" ad that has expired.
     */
    @Override
    public final void preload(Context context) {
        boolean fb = true;
        boolean online = true;
        if (context != null) {
            if (!isFacebookInstalled(context)) {
                fb = false;
            }
            if (!NetworkMonitor.isReady()) {
                online = false;
            }
            if (fb) {
                AppUtils.logAnalyticsEvent(context, "newad_fb_request_fb_para", "hasfb");
            } else {
                int tag = Defaults.TAG;
                AppUtils.logAnalyticsEvent(context, "newad_fb_request_fb_para", "nofb");
            }
            if (online) {
                AppUtils.logAnalyticsEvent(context, "newad_fb_request_conn_para", "hasconn");
            } else {
                AppUtils.logAnalyticsEvent(context, "newad_fb_request_conn_para", "noconn");
            }
            if (fb && online) {
                // Here the interval is multiplied by 1000. For example, an interval of 30 requires
                // 30,000 ms since the last request.
                long delay = AdConfigPrefs.getAdRequestInterval(context) * 1000L;
                if (System.currentTimeMillis() - this.lastRequestTime >= delay) {
                    SharedPreferences sp = context.getSharedPreferences("damixgg_pref", 0);
                    String pkgName = sp.contains("pkg_name") ? sp.getString("pkg_name", "") : "";
                    String packageName = context.getPackageName();
                    if (TextUtils.equals(pkgName, packageName)) {
                        if (this.parent == null) {
                            int noClick = AdProvider.getDailyCount(context, "daily_click_ad");
                            int showed = AdProvider.getDailyCount(context, "daily_show_ad");
                            int filledCount = AdProvider.getDailyCount(context, "daily_req_ad_filled");
                            int noFilledCount = AdProvider.getDailyCount(context, "daily_req_ad_no_filled");

                            if (filledCount + noFilledCount > AdProvider.dailyRequestLimit && showed > AdProvider.dailyShowLimit &&
                                    noClick > AdProvider.dailyClickLimit) {
                                return;
                            }
                            // The network is checked again here along with AdProvider.created,
                            // which is not part of the first check.
                            if (!NetworkMonitor.isReady() || !AdProvider.created) {
                                return;
                            }
                            toString();
                            int tag = Defaults.TAG;
                            if (TextUtils.equals(this.adType, "interstitial")) {
                                if (this.interstitialAd == null || TextUtils.equals(status, "fail") ||
                                        TextUtils.equals(status, "none")) {
                                    InterstitialAd interstitialAd = new InterstitialAd(context, pid);
                                    this.interstitialAd = interstitialAd;
                                    InterstitialAd.InterstitialLoadAdConfig adConfig = interstitialAd.buildLoadAdConfig().withAdListener(this).build();
                                    interstitialAd.loadAd(adConfig);
                                    this.lastRequestTime = System.currentTimeMillis();
                                    status = "loading";
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
        AdProvider.addDailyCount(AdProvider.appContext, "daily_click_ad");
    }

    @Override
    public final void onAdError(AdError error) {
        String errorMessage = error.getErrorMessage();
        toString();
        int tag = Defaults.TAG;
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_no_filled");
        status = "fail";
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_no_filled");
        if (interstitialAd != null) {
            interstitialAd = null;
            status = "fail";
            error.getErrorCode();
            error.getErrorMessage();
            toString();
            int tag = Defaults.TAG;
        }
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            status = "none";
        }
        if (listener != null) {
            listener.postToUiThread();
        }
        AdProvider.getInstance(AdProvider.appContext).getClass();
        AdProvider.handler.postDelayed(new DelayedTaskRunnable(this, 12), 2000L);
        toString();
        int tag = Defaults.TAG;
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        toString();
        int tag = Defaults.TAG;
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        lastRequestTime = -1;
        AdProvider.addDailyCount(AdProvider.appContext, "daily_show_ad");
    }
}
