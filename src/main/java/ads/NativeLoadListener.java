package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Fresh native ads go to the head, so getAd's removeFirst hands out the newest one first.
 */
public final class NativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager manager;

    public NativeLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager am = this.manager;
        // This runs before the ad is queued, so anything onAdsLoaded reads from nativeAds does not
        // yet see this ad.
        am.onAdsLoaded();
        am.nativeAds.addFirst(nativeAd);
    }
}
