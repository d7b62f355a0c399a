/*
 * Starts the launcher as the home activity and hooks the interstitial manager into IronSource as
 * both interstitial and rewarded-video listener. With no ad available, neither a show request nor
 * a closed-ad reload may start any activity. The launcher must also still pause and resume
 * afterwards.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.s22.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoAdGoesOnTest {

    @Test
    public void interstitialWithNoAdLeavesLauncherRunning() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home);
        Launcher launcher = com.s22.launcher.LauncherStarter.start(controller);

        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        IronSource.init(launcher, "app-key", new InitCompleteListener());
        IronSource.setLevelPlayInterstitialListener(manager);
        IronSource.setLevelPlayRewardedVideoListener(manager);
        // Set last, once the SDK and its listeners are in place, so the calls below run with ads
        // switched on.
        InterstitialAdManager.enabled = true;

        // No interstitial is ready: nothing is shown.
        InterstitialAdManager.showInterstitialIfReady();
        // A closed interstitial asks for the next one, which comes back unfilled.
        manager.onAdClosed(new AdInfo(IronSource.AD_UNIT.INTERSTITIAL.toString()));
        // Runs whatever the close handler queued on the main looper, so any reload it posted there
        // is done before the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(IronSource.isInterstitialReady());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Pausing and resuming after the unfilled load shows the activity still goes through its
        // lifecycle without throwing.
        controller.pause().resume();
    }
}
