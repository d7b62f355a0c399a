// Stand-in for the Meta Audience Network SDK (com.facebook.ads), not the real library: no ad ever loads.
package com.facebook.ads;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
