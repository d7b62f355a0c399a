/*
 * Holds the state of one ad slot: where it is placed, which network and ad type it uses, and a
 * status string ("none", "loading", "suc" or "fail"). It also keeps timestamps for the last
 * request, failure and successful load. Subclasses supply preload, isReady and getAd. The base
 * onAdLoaded and onAdsLoaded both end in markLoaded, which counts a fill and starts the expiry
 * clock that isExpired reads. A non-null parent receives listener changes too.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AdProvider;
import com.facebook.ads.Ad;

import app.behavior.AdCallback;
import app.util.Defaults;

public abstract class AdManagerBase {

    public AdCallback listener;
    public AdManagerBase parent;

    public String source = "fb";
    public String place = "Boost";
    public String adType = "interstitial";
    public String status = "none";
    public String pid;
    /**
     * A value of -1 means no request is outstanding, and interval checks then pass because now
     * minus -1 is larger than any wait.
     */
    public long lastRequestTime = -1L;
    public long lastFailTime = -1L;
    public long loadedTime = -1L;
    public String adSource;

    public final void markLoaded() {
        AdProvider.addDailyCount(AdProvider.appContext, "daily_req_ad_filled");
        status = "suc";
        toString();
        int tag = Defaults.TAG;
        loadedTime = System.currentTimeMillis();
        if (TextUtils.equals(place, "setting") || TextUtils.equals(place, "edit_mode")) {
            System.currentTimeMillis();
        }
    }

    public void load(Activity activity) {
        toString();
        int tag = Defaults.TAG;
    }

    public abstract Object getAd();

    public abstract boolean isReady();

    /**
     * The parent is updated first, then this slot stores the same callback, so both notify the
     * same listener.
     */
    public final void setListener(AdCallback adCallback) {
        if (parent != null) {
            parent.setListener(adCallback);
        }

        listener = adCallback;
    }

    /**
     * The slot is expired if it was never loaded (loadedTime -1) or if it loaded more than
     * 3,600,000 ms (one hour) ago. For example, 61 minutes gives 3,660,000 > 3,600,000, so the
     * result is true.
     */
    public final boolean isExpired() {
        return loadedTime < 0L || System.currentTimeMillis() - loadedTime > 3600000L;
    }

    public void onAdLoaded(Ad ad) {
        markLoaded();
    }

    public void onAdsLoaded() {
        markLoaded();
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public final String toString() {
        return " place:" + place + " source:" + source + " Type:" + adType + " pid:" + pid;
    }

    public abstract void preload(Context context);

}
