/*
 * Runnable that performs one launcher startup step picked by a type code. The steps are: load ads
 * and an IronSource interstitial (0); initialise IronSource once (1); save the installed version
 * code and install time when supported (2); touch the external cache directory (3); schedule step
 * 0 on the thread pool when the device check fails (4); or forward to the launcher's onResume (5)
 * or onStart (any other code).
 */
package com.s22.launcher;

import com.android.billingclient.api.AdProvider;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import app.ads.InitCompleteListener;
import app.ads.InterstitialAdManager;
import app.launcher.util.LauncherUtils;
import prefs.PrefsHelper;
import app.ui.layout.ThreadPoolManager;

import com.ironsource.mediationsdk.IronSource;

public final class LauncherStartupTask implements Runnable {

    public final int type;
    public final Launcher launcher;

    public LauncherStartupTask(Launcher launcher, int type) {
        this.type = type;
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        Launcher launcher = this.launcher;
        switch (type) {
            case 0: {
                BitmapDrawable bd = Launcher.cachedDrawable;
                launcher.getClass();
                // The ad provider singleton is created on first use. A failure in its constructor
                // is swallowed, and getInstance is called next regardless.
                if (AdProvider.instance == null) {
                    try {
                        AdProvider.instance = new AdProvider(launcher);
                        AdProvider.created = true;
                    } catch (Exception ignored) {
                    }
                }
                AdProvider.getInstance(launcher).loadAds(launcher);
                InterstitialAdManager.getInstance().getClass();
                IronSource.isInterstitialReady();
                // A new interstitial load is requested only when none is ready, so repeated runs
                // don't reload an ad that is waiting to be shown.
                if (!IronSource.isInterstitialReady()) {
                    IronSource.loadInterstitial();
                    return;
                }
                return;
            }
            case 1: {
                BitmapDrawable bd = Launcher.cachedDrawable;
                launcher.getClass();
                InterstitialAdManager adManager = InterstitialAdManager.getInstance();
                IronSource.AD_UNIT[] adUnit = {IronSource.AD_UNIT.INTERSTITIAL};
                adManager.getClass();
                // The static enabled flag is set only after init is called, which happens only
                // when ads are enabled and a key is present; once set, it blocks every later run
                // in the process.
                if (!InterstitialAdManager.enabled) {
                    if (LauncherFlags.adsEnabled && !TextUtils.isEmpty("YOUR_IRONSOURCE_APP_KEY")) {
                        // The manager object receives both interstitial and rewarded video
                        // callbacks.
                        IronSource.setLevelPlayInterstitialListener(adManager);
                        IronSource.setLevelPlayRewardedVideoListener(adManager);
                        IronSource.init(launcher, "YOUR_IRONSOURCE_APP_KEY", new InitCompleteListener());
                        adUnit.toString();
                        InterstitialAdManager.enabled = true;
                    }
                }
                return;
            }
            case 2: {
                BitmapDrawable bd = Launcher.cachedDrawable;
                launcher.getClass();
                boolean version = LauncherUtils.isSupported(launcher);
                if (version) {
                    int versionCode = LauncherUtils.getVersionCode(launcher);
                    PrefsHelper prefs = PrefsHelper.getInstance(launcher);
                    // Version code and install time are put on editors for the same named
                    // preference file, then committed by name in one call.
                    PrefsHelper.putInt(prefs.getEditor(PrefsHelper.getPrefsName(launcher)), "key_primary_version", versionCode);
                    PrefsHelper.putLong(prefs.getEditor(PrefsHelper.getPrefsName(launcher)), "key_current_version_install_time", System.currentTimeMillis());
                    prefs.commit(PrefsHelper.getPrefsName(launcher));
                    return;
                }
                return;
            }
            case 3: {
                BitmapDrawable bd = Launcher.cachedDrawable;
                launcher.getClass();
                try {
                    // Only the call's side effects matter; its result and any exception are
                    // discarded.
                    launcher.getExternalCacheDir();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 4: {
                BitmapDrawable bd = Launcher.cachedDrawable;
                launcher.getClass();
                // Step 0 runs off the calling thread, through the shared thread pool, and only on
                // devices the check rejects.
                if (!LauncherUtils.isDeviceSupported(launcher)) {
                    ThreadPoolManager.execute(new LauncherStartupTask(launcher, 0));
                }
                return;
            }
            case 5: {
                BitmapDrawable bd = Launcher.cachedDrawable;
                launcher.onResume();
                return;
            }
            default:
                launcher.onStart();
        }
    }
}
