/*
 * A Runnable whose kind, fixed by the constructor, picks one of three jobs, with the untyped
 * fields first, second and third holding that job's inputs. Kind 0 builds a default layout: it
 * reparses theme overlay settings, resolves the default dock apps plus recommended apps, places
 * them in the hotseat or on the desktop, and hands the result to the looper executor. Kind 1 runs
 * an HTTP GET and passes the response to a callback. Any other kind shows an ad, or an
 * interstitial when no ad manager is given, and records the show time.
 */
package app.task;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.billingclient.api.AdProvider;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppGridConfig;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.AppItemInfo;
import com.s22.launcher.AppListManager;
import com.s22.launcher.IconProvider;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.LauncherProvider;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.Executors;

import app.ads.InterstitialAdManager;
import app.collections.BillingFlowBuilder;
import app.iconpack2.ItemStore;
import app.net.AppUtils;
import app.prefs.PrefHelper;
import app.recommend.AdConfigPrefs;
import app.ui.layout.StringCallback;
import app.weather.DispatchRunnable;
import ads.AdManagerBase;
import app.behavior.AdCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public BackgroundTask(AdManagerBase adManagerBase, Activity activity, ViewGroup viewGroup) {
        // Ad job: the view group goes in first, the ad manager in second and the activity in
        // third.
        this.kind = 2;
        this.second = adManagerBase;
        this.third = activity;
        this.first = viewGroup;
    }

    public BackgroundTask(WallpaperLoader wallpaperLoader, PendingQueue pendingQueue, AppContextHolder appContextHolder) {
        this.kind = 0;
        this.first = wallpaperLoader;
        this.second = pendingQueue;
        this.third = appContextHolder;
    }

    /**
     * Request job: only kind is set, so the caller must fill first with a StringCallback and
     * second with the URL string before run. Third may hold a Bundle of parameters or stay null.
     */
    public BackgroundTask() {
        this.kind = 1;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BillingFlowBuilder billingFlowBuilder = new BillingFlowBuilder(14);
                IconProvider iconProvider = AppContextHolder.INSTANCE.get((PendingQueue) this.second).iconProvider;
                // The icon provider is locked while its overlays are parsed from the stored
                // overlay preference (default "{}") together with the system wallpaper colors.
                synchronized (iconProvider) {
                    iconProvider.parseThemeOverlays(LauncherFlags.getPrefs(iconProvider.getContext()).getString("theme_customization_overlay_packages_preview", "{}"), WallpaperManager.getInstance(iconProvider.getContext()).getWallpaperColors(WallpaperManager.FLAG_SYSTEM), null);
                }
                WallpaperLoader wallpaperLoader = (WallpaperLoader) this.first;
                AppContextHolder appContextHolder = (AppContextHolder) this.third;
                Context context = wallpaperLoader.context;
                // Each dock default is a semicolon-separated string whose first token is used as a
                // package name; for example "com.android.camera;com.android.camera.Camera" yields
                // com.android.camera.
                String[] missedCallDock = PrefHelper.getMissedCallDockDefault(context).split(";");
                String[] unreadSmsDock = PrefHelper.getUnreadSmsDockDefault(context).split(";");
                String[] browserDock = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_missed_browser_dock_default", "com.android.browser;com.android.browser.BrowserActivity;").split(";");
                String[] cameraDock = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_missed_camera_dock_default", "com.android.camera;com.android.camera.Camera").split(";");
                ArrayList packages = new ArrayList();
                packages.add(missedCallDock[0]);
                packages.add(unreadSmsDock[0]);
                packages.add(browserDock[0]);
                packages.add(cameraDock[0]);
                ArrayList apps = new ArrayList();
                context.getPackageManager();
                Iterator iterator = packages.iterator();
                // The loop leaves only through the return once every package is tried, so kind 0
                // never falls into the kind 1 code.
                while (true) {
                    if (!iterator.hasNext()) {
                        // Recommended apps are appended after the dock apps, so they fill the
                        // later placement slots.
                        apps.addAll(LauncherProvider.loadRecommendedApps(context, appContextHolder.iconProvider));
                        AppGridConfig appGridConfig = appContextHolder.profileManager.profile;
                        int columns = (int) appGridConfig.gridColumns;
                        int rows = (int) appGridConfig.gridRows;
                        // the first row of apps goes to the hotseat, the rest onto the desktop
                        for (int i = 0; i < apps.size(); i++) {
                            AppInfo2 appInfo2 = (AppInfo2) apps.get(i);
                            appInfo2.getClass();
                            ItemInfo appItemInfo = new AppItemInfo(appInfo2);
                            if (i < columns) {
                                appItemInfo.container = -101L;
                                appItemInfo.cellX = i;
                                appItemInfo.cellY = 0;
                                appItemInfo.screenId = i + 1000;
                            } else {
                                // Desktop apps start at index columns, so i / columns is at least
                                // 1 and the first desktop row is rows - 2. With 4 columns and 5
                                // rows, index 6 lands at cellX 2, cellY 3 on screen 1.
                                appItemInfo.container = -100L;
                                appItemInfo.cellX = i % columns;
                                appItemInfo.cellY = (i / columns) + (rows - 3);
                                appItemInfo.screenId = 1L;
                            }
                            ((ItemStore) billingFlowBuilder.source).put(i, appItemInfo);
                            ((ArrayList) billingFlowBuilder.holder).add(appItemInfo);
                        }
                        PendingQueue pendingQueue = (PendingQueue) this.second;
                        // The placed items, the queue and an empty map are handed to the looper
                        // executor as a DispatchRunnable, and this task ends here.
                        Executors.LOOPER_EXECUTOR.execute(new DispatchRunnable(this, pendingQueue, billingFlowBuilder, new HashMap()));
                        return;
                    } else {
                        String packageName = (String) iterator.next();
                        // Only a package's first launcher activity is added, and one package is
                        // excluded by name. Any failure is printed, so the remaining packages are
                        // still tried.
                        try {
                            List activities = AppListManager.getLauncherActivities(context, packageName);
                            if (activities.size() > 0) {
                                ResolveInfo resolveInfo = (ResolveInfo) activities.get(0);
                                if (!TextUtils.equals("com.android.chrome", resolveInfo.activityInfo.packageName)) {
                                    apps.add(new AppInfo2(resolveInfo, appContextHolder.iconProvider));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            case 1:
                String response = null;
                try {
                    // A missing Bundle is replaced by an empty one, so the request always gets a
                    // parameter set.
                    if (((Bundle) this.third) == null) {
                        this.third = new Bundle();
                    }
                    String url = (String) this.second;
                    response = AppUtils.httpGetWithParams((Bundle) this.third, url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ((Bundle) this.third).toString();
                ((StringCallback) this.first).onResult(response);
                return;
            default:
                Activity activity = (Activity) this.third;
                AdManagerBase adManagerBase = (AdManagerBase) this.second;
                // Without an ad manager, the interstitial path is used instead of showing an ad
                // into the view group.
                if (adManagerBase != null) {
                    adManagerBase.setListener(new AdCallback(this, 14));
                    AdProvider.getInstance(activity).showAd(adManagerBase, activity, (ViewGroup) this.first);
                } else {
                    InterstitialAdManager.getInstance().getClass();
                    InterstitialAdManager.showInterstitialIfReady();
                }
                // The popup show time is recorded on both branches.
                AdConfigPrefs.recordPopupShowTime(activity);
                return;
        }
    }
}
