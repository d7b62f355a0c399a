package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.behavior.AdCallback;
import java.util.Objects;

/**
 * Listener for the native loader; its events drive status for the primary unit.
 */
public final class AdStatusListener extends AdListener {
    public final AdManager manager;

    public AdStatusListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdCallback cb = this.manager.listener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdCallback cb = this.manager.listener;
        if (cb != null) {
            cb.postToUiThread();
        }
        AdManager am = this.manager;
        // Clearing lastRequestTime lets the interval check pass at once, so the next load is not
        // throttled after a close.
        am.lastRequestTime = -1L;
        am.status = "none";
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        super.onAdFailedToLoad(err);
        Objects.toString(err);
        this.manager.status = "fail";
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdCallback cb = this.manager.listener;
        // An impression uses up the ad, so the state returns to "none" and becomes loadable again.
        this.manager.status = "none";
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.manager.onAdsLoaded();
    }
}
