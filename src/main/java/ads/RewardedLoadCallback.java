/*
 * Load callback for Google rewarded ads. Both type branches run identical steps. A failure clears
 * rewardedAd and sets "fail"; a success stores the ad, sets "suc" directly and attaches the
 * manager's dismissCallback. It never calls markLoaded or the daily counters, so loadedTime stays
 * at its previous value and neither fills nor failures are counted.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    /**
     * The value is stored, but every branch in both methods does the same work, so it does not
     * change the outcome.
     */
    public final int type;
    public final AdManager manager;

    public RewardedLoadCallback(AdManager manager, int type) {
        super();
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 0: {
                loadAdError.getMessage();
                AdManager adManager = manager;
                adManager.rewardedAd = null;
                adManager.status = "fail";
                break;
            }
            default: {
                loadAdError.getMessage();
                AdManager adManager = manager;
                adManager.rewardedAd = null;
                adManager.status = "fail";
                break;
            }
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        switch (type) {
            case 0: {
                final RewardedAd rewardedAd = ad;
                AdManager adManager = manager;
                adManager.rewardedAd = rewardedAd;
                adManager.status = "suc";
                // Rewarded ads report to dismissCallback, not to the fullScreenCallback used by
                // the other ad types.
                rewardedAd.setFullScreenContentCallback(adManager.dismissCallback);
                break;
            }
            default: {
                final RewardedAd rewardedAd = ad;
                AdManager adManager = manager;
                adManager.rewardedAd = rewardedAd;
                adManager.status = "suc";
                rewardedAd.setFullScreenContentCallback(adManager.dismissCallback);
                break;
            }
        }
    }

}
