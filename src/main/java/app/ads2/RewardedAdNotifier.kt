/*
 * Groups four entry points, one per rewarded-ad event: loaded, shown, show failed and closed. Each
 * takes the listener and the ad info, and the failure one also takes the error. @JvmStatic lets
 * Java call them as static methods.
 */
package app.ads2

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

// Rewarded ad callbacks that do nothing
object RewardedAdNotifier {

    @JvmStatic
    fun notifyAdLoaded(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun notifyAdShown(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun notifyAdShowFailed(listener: LevelPlayRewardedAdListener, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun notifyAdClosed(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) {
    }
}
