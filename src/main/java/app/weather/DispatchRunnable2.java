/*
 * Runs one of many unrelated deferred actions, chosen by the type code fixed at construction. The
 * target and arg fields are untyped, and each branch casts them to what its action needs, so a
 * pairing that does not match the type fails with ClassCastException only when run. The actions
 * are: applying the weather clock config, reporting billing timeouts and delivering billing
 * results, a future watchdog, delayed clicks, wiring a preference listener, applying a theme,
 * removing a preference key, ad preloading, resizing a guide line and loading recommend-app media.
 * The theme branch reposts this same instance to its view after 500 ms, so one object can run
 * twice.
 */
package app.weather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.da.config.activity.AppRecommendActivity;
import com.da.config.view.MediaView;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.ThemeInstalledView;
import com.material.widget.DelayedClickHandler;
import com.s22.blurfilter.TeachingView;
import com.s22.launcher.setting.fragment.LauncherSettingFragment;
import com.s22.launcher.widget.weather.WeatherCfgBean;
import com.s22.launcher.widget.weather.WeatherDateClockView;

import ads.AdManagerBase;
import app.core.TaskHolder;
import app.iconpack.FileUtils;
import app.launcher.support.TaggedDelegate;
import app.media.MediaHelper;
import prefs.PrefsHelper;
import app.prime.BillingManager;
import app.prime.PurchaseResponseListener;
import app.recommend.RecommendApp;
import app.recommend.RecommendCache;
import model.ThemeInfo;
import app.ui.layout.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run(); values 12 to 14 and any other unlisted value reach the default
     * branch.
     */
    public final int type;
    public Object target;
    public final Object arg;

    /**
     * General constructor; target and arg must match the casts made for the given type, e.g. type
     * 10 needs a SharedPreferences.Editor target and a String key as arg.
     */
    public DispatchRunnable2(final int type, final Object target, final Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {

        switch (type) {
            // Pushes the weather config carried in arg onto the clock view held in target.
            case 0: {
                var view = (WeatherDateClockView) target;
                final String tag = view.logTag;
                int n = view.getMeasuredWidth();
                int n2 = view.getMeasuredHeight();
                view.applyConfig((WeatherCfgBean) arg);
                break;
            }

            case 1: {
                // Types 1, 2, 3 and 5 report the same timeout result to the caller.
                var billingClient = (BillingClient)this.target;
                billingClient.getClass();
                final BillingResult result = BillingClient.TIMEOUT_RESULT;
                ((TaggedDelegate)this.arg).onPurchasesUpdated(result, null);
                break;
            }

            // Delivers the timeout result with an empty purchase list rather than null.
            case 2: {
                var billingClient = (BillingClient)this.target;
                billingClient.getClass();
                final BillingResult result = BillingClient.TIMEOUT_RESULT;
                ArrayList purchases = new ArrayList();
                ((PurchaseResponseListener)this.arg).onPurchasesResponse(result, purchases);
                break;
            }

            case 3: {
                final BillingClient billingClient = (BillingClient)this.target;
                billingClient.getClass();
                final BillingResult result = BillingClient.TIMEOUT_RESULT;
                ((TaskHolder)this.arg).onPurchasesUpdated(result, new ArrayList());
                break;
            }

            // Forwards the BillingResult in arg to the client's purchases listener with a null
            // purchase list; without a listener the result is only logged.
            case 4: {
                var billingClient = (BillingClient)this.target;
                final BillingResult bResult = (BillingResult) arg;
                if (billingClient.getListener() != null) {
                    billingClient.getListener().onPurchasesUpdated(bResult, null);
                    break;
                }
                Log.w("BillingClient", "No valid listener is set in BroadcastManager");
                break;
            }

            case 5: {
                var billingClient = (BillingClient)this.target;
                billingClient.getClass();
                final BillingResult result = BillingClient.TIMEOUT_RESULT;
                ((MediaHelper)this.arg).getClass();
                break;
            }

            // Watchdog for a slow future: only when it is neither done nor cancelled is it
            // cancelled with interruption, then the optional Runnable in arg runs as a timeout
            // callback; a finished or already cancelled future makes this a no-op.
            case 6: {
                var futureTask = (Future<?>)target;
                if (!futureTask.isDone()) {
                    if (!futureTask.isCancelled()) {
                        futureTask.cancel(true);
                        Log.w("BillingClient", "Async task is taking too long, cancel it!");
                        final Runnable runnable = (Runnable) arg;
                        if (runnable != null) {
                            runnable.run();
                            break;
                        }
                    }
                }
                break;
            }

            // The handler's pending flag is cleared before the listener is called, so it is
            // already false inside onClick, and the view in target is passed as the clicked view;
            // with no listener only the flag changes.
            case 7: {
                var clickHandler = (DelayedClickHandler) arg;
                clickHandler.pending = false;
                final View.OnClickListener listener = clickHandler.listener;
                if (listener != null) {
                    listener.onClick((View)this.target);
                }
                break;
            }

            // Installs the listener held in target on the fragment's default launcher preference.
            case 8:
                ((LauncherSettingFragment)arg).defaultLauncherPref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener)target);
                break;

            // Theme apply in two passes: the first tries to set the theme package's wallpaper and,
            // if that works, marks pendingReload and reposts itself; the second pass skips the
            // wallpaper because pendingReload is true, then updates the selection and dismisses
            // progress.
            case 9: {
                var themeView = (ThemeInstalledView)arg;
                var themeInfo = (ThemeInfo)this.target;
                var themePackageName = themeInfo.packageName;
                themeView.getClass();
                boolean wallpaperSet = false;
                try {
                    // Flag 2 is Context.CONTEXT_IGNORE_SECURITY. The theme names its wallpaper
                    // drawable through a string resource called theme_wallpaper, so two lookups
                    // are needed; a zero id from either skips the wallpaper.
                    var resources = themeView.context.createPackageContext(themePackageName, 2).getResources();
                    var identifier = resources.getIdentifier("theme_wallpaper", "string", themePackageName);
                    if (identifier > 0) {
                        var string = resources.getString(identifier);
                        var identifier2 = resources.getIdentifier(string, "drawable", themePackageName);
                        if (identifier2 > 0 && !themeView.pendingReload) {
                            FileUtils.setWallpaper(themeView.getContext().getApplicationContext(), resources, identifier2);
                            wallpaperSet = true;
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, such as a package that is not installed, is printed and leads
                    // straight to the selection update, as if no wallpaper had been set.
                    ex.printStackTrace();
                }
                if (wallpaperSet) {
                    // run again after the wallpaper has been set
                    themeView.pendingReload = true;
                    themeView.postDelayed(this, 500L);
                    return;
                }
                themeView.pendingReload = false;
                try {
                    String current = themeView.currentPackage;
                    // With no current package nothing is broadcast, deselected or selected; only
                    // the progress is dismissed.
                    if (current != null) {
                        // Only switching to a different package broadcasts the apply intent,
                        // limited to this app's own package, and saves the theme prefs, clearing
                        // theme_file_name; reselecting the current theme just refreshes the
                        // selected flags.
                        if (!current.equals(themeInfo.packageName)) {
                            Intent intent = new Intent("ACTION_APPLY_THEME");
                            intent.setPackage(themeView.context.getPackageName());
                            intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                            intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                            themeView.context.sendBroadcast(intent);
                            Context context = themeView.context;
                            String storeTag = KKStoreTabHostActivity.storageRoot;
                            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "theme_file_name", "");
                            String packageName = themeInfo.packageName;
                            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_theme_package_name", packageName);
                            String name = themeInfo.name;
                            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "theme_name", name);
                        }
                        // The old theme's list index comes from themeIndexMap, defaulting to 1
                        // when its package has no entry.
                        HashMap positions = themeView.themeIndexMap;
                        int position;
                        if (positions.get(themeView.currentPackage) != null) {
                            position = (Integer) positions.get(themeView.currentPackage);
                        } else {
                            position = 1;
                        }
                        ArrayList themes = themeView.themes;
                        // An index past the end falls back to a linear search by package name that
                        // clears the first match; e.g. index 5 with 3 themes scans all 3, while
                        // index 1 with 3 themes clears themes[1] directly.
                        if (themes.size() <= position) {
                            for (int j = 0; j < themes.size(); j++) {
                                if (TextUtils.equals(themeView.currentPackage, ((ThemeInfo) themes.get(j)).packageName)) {
                                    ((ThemeInfo) themes.get(j)).selected = false;
                                    break;
                                }
                            }
                        } else {
                            ((ThemeInfo) themes.get(position)).selected = false;
                        }
                        // The new theme becomes current and selected even when it equals the old
                        // one, so a reselected theme ends up selected.
                        themeView.currentPackage = themeInfo.packageName;
                        themeInfo.selected = true;
                    }
                } catch (Exception ignored) {
                    // failures here only skip the selection update
                }
                themeView.dismissProgress();
                return;
            }

            // commit() writes synchronously on the running thread, unlike apply().
            case 10:
                ((SharedPreferences.Editor)this.target).remove((String)this.arg).commit();
                break;

            // Runs the action in target first, then reports completion with an empty string to the
            // optional callback.
            case 11: {
                ((Runnable)this.target).run();
                final StringCallback callback = (StringCallback) arg;
                if (callback != null) {
                    callback.onResult("");
                    break;
                }
                break;
            }

            case 15:
                ((AdManagerBase)this.target).preload((Context)this.arg);
                break;

            // Sizes the guide line to the distance between the guide view's vertical offset and 80
            // dp; e.g. density 2.0 gives 160 px, so translationY 400 gives height 240 and
            // translationY 100 gives 60 because of Math.abs.
            case 16: {
                var teachingView = (TeachingView)this.arg;
                var layoutParams = (RelativeLayout.LayoutParams)teachingView.lineView.getLayoutParams();
                layoutParams.height = (int)Math.abs(teachingView.guideView.getTranslationY() - 80.0F * ((DisplayMetrics)this.target).density);
                teachingView.lineView.setLayoutParams(layoutParams);
                break;
            }

            // Downloads the recommended app's resource URL into the cache under its cacheKey, with
            // big_resource as the kind, using the Context in target.
            case 17: {
                RecommendApp recommendApp = ((AppRecommendActivity)this.arg).recommendApp;
                String cacheKey = recommendApp.cacheKey;
                var uri = Uri.parse(recommendApp.resourceUrl);
                RecommendCache.downloadCachedFile((Context)this.target, uri, cacheKey, "big_resource");
                break;
            }

            // Reached by types 12 to 14 and any unlisted type: shows a downloaded file in the
            // recommend activity's media view unless the activity is finishing or the file is null
            // or absent.
            default: {
                var holder = (TaskHolder)this.arg;
                if (!((AppRecommendActivity)holder.target).isFinishing()) {
                    File file = (File)this.target;
                    if (file != null && file.exists()) {
                        String name = file.getName();
                        // endsWith is case sensitive, so a file ending in .PNG or .GIF falls
                        // through to the video path.
                        if (name.endsWith(".png")) {
                            ((AppRecommendActivity)holder.target).mediaView.showImage(file);
                            break;
                        }
                        if (name.endsWith(".gif")) {
                            ((AppRecommendActivity)holder.target).mediaView.showGif(file);
                            break;
                        }
                        // Any other name is treated as video: the path is set, the view is made
                        // visible and playback starts.
                        MediaView mediaView = ((AppRecommendActivity)holder.target).mediaView;
                        if (file.exists()) {
                            mediaView.videoView.setVideoPath(file.getAbsolutePath());
                            mediaView.videoView.setVisibility(View.VISIBLE);
                            mediaView.videoView.start();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Fixed to type 0; the second view becomes the target that receives the config when run()
     * executes.
     */
    public DispatchRunnable2(WeatherDateClockView view, WeatherDateClockView target, WeatherCfgBean config) {
        this.type = 0;
        this.target = target;
        this.arg = config;
    }

    /**
     * Same as the general constructor, but takes arg first and type second.
     */
    public DispatchRunnable2(Object arg, int type, Object target, boolean marker) {
        this.type = type;
        this.arg = arg;
        this.target = target;
    }
}
