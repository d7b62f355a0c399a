/*
 * Wraps a native ad and its ad info with an integer selector, so that the pair can later be handed
 * to a static LevelPlayNativeAd method on whatever thread or queue the instance is posted to.
 */
package app.nativead;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable implements Runnable {
    public final int kind;
    public final LevelPlayNativeAd ad;
    public final AdInfo info;

    public NativeAdRunnable(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo, int i) {
        kind = i;
        this.ad = levelPlayNativeAd;
        this.info = adInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = kind;
        AdInfo adInfo = this.info;
        LevelPlayNativeAd levelPlayNativeAd = this.ad;
        // Kind 0 goes to d; any other value, negative ones included, goes to f.
        switch (i) {
            case 0:
                LevelPlayNativeAd.d(levelPlayNativeAd, adInfo);
                return;
            default:
                LevelPlayNativeAd.f(levelPlayNativeAd, adInfo);
                return;
        }
    }
}
