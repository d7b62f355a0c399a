/*
 * Audience Network init listener whose onInitialized ignores the result.
 */
package ads;

import com.facebook.ads.AudienceNetworkAds;

public final class AdInitListener implements AudienceNetworkAds.InitListener {

    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult result) {
    }

}
