/*
 * Bundles many small deferred jobs into one Runnable: each instance holds a target object and an
 * integer kind, and run() switches on kind, casts target to the type that branch expects and works
 * on its fields directly. Kind 0 wraps another Runnable at lowered priority, and
 * ActiveResourcesThreadFactory uses it that way; other kinds refresh views, animate a toggle, load
 * weather or search data, apply a cropped wallpaper, copy theme wallpapers or restart guide
 * animations. Any kind without its own case falls through to the guide-animation branch. Callers
 * must pair each kind with a target of the matching type, or the cast throws ClassCastException.
 */
package app.collections;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.example.search.SearchActivity;
import com.welrovan.lib.theme.WallpaperCropperActivity;
import com.welrovan.lib.theme.WallpaperLocalView;
import com.welrovan.sidebar.widget.MemoryStorageCardView;
import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.midelor.launcherguide.GuideSetDefaultView;
import com.material.widget.Switch;
import com.s22.launcher.allapps.AllAppsTransitionController;
import com.s22.launcher.appselect.SimpleAllAppsView;
import com.s22.launcher.locker.ChooseLockPattern;
import com.s22.launcher.locker.FingerprintAuthHelper;
import com.s22.launcher.locker.UnlockPatternActivity;
import com.s22.launcher.widget.weather.WeatherConfigActivity;
import com.s22.launcher.widget.weather.WeatherDateClockView;
import com.example.search.view.RippleView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.CheckLongPressHelper;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WidgetWeatherActivity;

import app.util.AdRequestBuilder;
import app.blur.BlurDrawable;
import app.blur.BlurHelper;
import app.common.AppUtils;
import app.launcher.util.LauncherUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import launcher.quickaction.QuickActionPopup;
import app.sidebar.MemoryUpdater;
import app.theme.ThemeInfo;
import app.ui.layout.AppConfig;
import app.wallpaper2.WallpaperCropperClickListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several deferred tasks on its target, chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable {

    /**
     * The object the chosen branch works on; its real type depends on kind, e.g. a Runnable for
     * kind 0 or a Switch for kind 8.
     */
    public final Object target;
    /**
     * Selects the branch in run(); values with no case of their own, such as 1, 5 or 7, run the
     * default branch.
     */
    public final int kind;

    /**
     * Always builds a kind 2 task on the activity; the view argument is not stored.
     */
    public TaskRunnable(WeatherDateClockView view, WeatherConfigActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    /**
     * General form: the caller must choose a kind whose branch casts target to the type actually
     * passed.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch reads and writes the target's fields directly, so it relies on whichever thread
     * the task is posted to; the Glide and network branches block and belong off the main thread.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0:
                // 10 is Process.THREAD_PRIORITY_BACKGROUND, so the wrapped task runs at background
                // priority before it is invoked on this thread.
                android.os.Process.setThreadPriority(10);
                ((Runnable) target).run();
                break;
            case 2:
                // Pushes the activity's current weather config into its preview view.
                WeatherConfigActivity wca = ((WeatherConfigActivity) target);
                wca.getBinding().weatherView.applyConfig(wca.getWeatherCfg());
                break;
            case 3:
                try {
                    final Context context = (Context) target;
                    // Stores the advertising ID in AppUtils.installerPackage; if the lookup
                    // throws, the trace is printed and the field keeps its old value.
                    AppUtils.installerPackage = AppUtils.getAdvertisingInfo(context).advertisingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                MemoryStorageCardView msc = (MemoryStorageCardView) target;
                // Used memory is total minus available, e.g. 4000 MB total and 1500 MB free store
                // 2500 in lastUpdateTime.
                final long mTotal = LauncherUtils.getTotalMemory();
                final long mFree = LauncherUtils.getAvailableMemory(msc.getContext());
                msc.lastUpdateTime = mTotal - mFree;
                // Posting hands the values to MemoryUpdater on the view's own thread rather than
                // touching the view here.
                msc.post(new MemoryUpdater(msc, msc.lastUpdateTime, mTotal));
                break;
            case 8:
                Switch toggle = (Switch) target;
                // Fraction of the animation elapsed, clamped to 1, e.g. 100 ms into a 200 ms
                // animation gives 0.5, and 300 ms still gives 1.
                float t = Math.min(1.0F,
                        (float) (SystemClock.uptimeMillis() - toggle.animationStartTime) / toggle.animationDuration);
                float interpolation = toggle.interpolator.getInterpolation(t);
                // Turning on moves the thumb from startPosition toward 1, turning off toward 0;
                // with start 0.2 and interpolation 0.5 that gives 0.6 when turning on and 0.1 when
                // turning off.
                toggle.thumbPosition = toggle.animatingToOn
                        ? toggle.startPosition + (1.0F - toggle.startPosition) * interpolation
                        : (1.0F - interpolation) * toggle.startPosition;
                // Stopping at t == 1 clears the animating flag, so the repost below is skipped and
                // the thumb stays at its end position.
                if (t == 1.0) {
                    toggle.stopAnimation();
                }
                if (toggle.animating) {
                    // Reposts the frame roughly every 16 ms; with no handler the view is detached,
                    // so the animation is stopped instead of leaving it stuck mid-way.
                    if (toggle.getHandler() != null) {
                        toggle.getHandler().postAtTime(toggle.animationRunnable, SystemClock.uptimeMillis() + 16L);
                    } else {
                        toggle.stopAnimation();
                    }
                }
                // Redraws with the new thumb position on every frame, including the last one.
                toggle.invalidate();
                break;
            case 9:
                ChooseLockPattern chooseLockPattern = (ChooseLockPattern) target;
                chooseLockPattern.lockPatternView.clearPattern();
                break;
            case 10:
                FingerprintAuthHelper fah = (FingerprintAuthHelper) target;
                // Restarts fingerprint listening with the helper's existing crypto object.
                FingerprintAuthHelper.startListening(fah, fah.cryptoHelper.cryptoObject);
                break;
            case 11:
                ((UnlockPatternActivity) target).patternView.clearPattern();
                break;
            case 12:
                CheckLongPressHelper scroller = (CheckLongPressHelper) target;
                // Fires the long press only if the view can still take it (long-clickable,
                // attached, focused) and it has not already fired; performLongClick must return
                // true to count.
                if (scroller.view.isLongClickable() &&
                        scroller.view.getParent() != null &&
                        scroller.view.hasWindowFocus() &&
                        !scroller.longPressTriggered && scroller.view.performLongClick()) {
                    // Clears the pressed state after a handled long press and records it, so a
                    // later run of the same check does nothing.
                    scroller.view.setPressed(false);
                    scroller.longPressTriggered = true;
                }
                break;
            case 14:
                final WidgetWeatherActivity widgetWeatherActivity = (WidgetWeatherActivity) target;
                try {
                    // Blocking network load; the returned info may be null, which is still sent on
                    // to the handler.
                    final WeatherInfo weatherInfo_e = AdRequestBuilder.loadWeather(
                            WidgetWeatherActivity.buildQuery(widgetWeatherActivity.cityQuery));
                    // A chosen location name overrides the one in the result, together with its
                    // code; with an empty name the fetched values stay.
                    if (weatherInfo_e != null && !TextUtils.isEmpty(widgetWeatherActivity.location.name)) {
                        weatherInfo_e.locationName = widgetWeatherActivity.location.name;
                        weatherInfo_e.locationCode = widgetWeatherActivity.location.code;
                    }
                    // Result goes back as message 105 through the activity's handler, so the UI is
                    // updated on the handler's thread.
                    Message msg = Message.obtain();
                    msg.what = 105;
                    msg.obj = weatherInfo_e;
                    widgetWeatherActivity.handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                AllAppsTransitionController controller = (AllAppsTransitionController) target;
                // Sets the swipe detector's state to 1 directly, without going through any setter.
                controller.swipeDetector.state = 1;
                break;
            case 17:
                app.core.TaskHolder taskHolder = (app.core.TaskHolder) target;
                // A missing file leaves hotWords null, which TextUtils.isEmpty treats like empty
                // text and so hides the hot-word container.
                File hotwordFile = app.net.AppUtils.getSearchFile(
                        (Context) taskHolder.extra, "HotWord.txt");
                String hotWords = hotwordFile != null ?
                        app.net.AppUtils.readFile(hotwordFile) : null;
                SearchActivity searchActivity = (SearchActivity) taskHolder.target;
                // Only non-empty text is parsed; the container visibility follows whether there is
                // anything to show.
                if (!TextUtils.isEmpty(hotWords)) {
                    searchActivity.hotWordBinding.container.setVisibility(View.VISIBLE);
                    searchActivity.hotWordSource = AppUtils.parseHotWords(hotWords);
                    searchActivity.refreshHotWords();
                } else {
                    searchActivity.hotWordBinding.container.setVisibility(View.GONE);
                }
                break;
            case 18:
                search.TopSitesCallback topSitesCallback = (search.TopSitesCallback) target;
                // Same flow as the hot-word branch, but the parsed list is also handed to the
                // adapter before it is told to refresh.
                File topSitesFile = app.net.AppUtils.getSearchFile(
                        (Context) topSitesCallback.activity, "TopSites.txt");
                String topSites = topSitesFile != null
                        ? app.net.AppUtils.readFile(topSitesFile) : null;
                SearchActivity searchActivityTopSites = topSitesCallback.activity;
                if (!TextUtils.isEmpty(topSites)) {
                    searchActivityTopSites.topSitesBinding.container.setVisibility(View.VISIBLE);
                    searchActivityTopSites.topSites = AppUtils.parseSuggestedSites(topSites);
                    searchActivityTopSites.topSitesAdapter.sites =
                            searchActivityTopSites.topSites;
                    searchActivityTopSites.topSitesAdapter.notifyDataSetChanged();
                } else {
                    searchActivityTopSites.topSitesBinding.container.setVisibility(View.GONE);
                }
                break;
            case 19:
                SimpleAllAppsView allAppsView = (SimpleAllAppsView) target;
                // Marks the data ready before invalidating, so the page refresh sees the loaded
                // state.
                allAppsView.setDataIsReady();
                allAppsView.invalidatePageData();
                break;
            case 20:
                ((RippleView) target).invalidate();
                break;
            case 22:
                ((RippleView) target).invalidate();
                break;
            case 23:
                WallpaperCropperClickListener listener =
                        (WallpaperCropperClickListener) target;
                WallpaperCropperActivity cropperActivity = listener.activity;
                try {
                    Bitmap crop = cropperActivity.cropImageView.getCroppedBitmap();
                    if (crop != null) {
                        // Scales the crop to screen height keeping its aspect ratio, e.g. a
                        // 1080x2400 crop with screenHeight 1200 gives scale 2.0 and a 540x1200
                        // bitmap.
                        float scale = 1.0f * crop.getHeight() / app.net.AppUtils.screenHeight;
                        int scaleW = (int) (crop.getWidth() / scale);
                        int scaleH = (int) (crop.getHeight() / scale);
                        crop = Bitmap.createScaledBitmap(crop, scaleW, scaleH, false);
                    }
                    // Lazily creates the shared BlurHelper, then points it at this activity and
                    // the new bitmap before its updater runs.
                    if (BlurHelper.instance == null) {
                        BlurHelper.instance = new BlurHelper(cropperActivity);
                    }
                    BlurHelper blurHelper = BlurHelper.instance;
                    blurHelper.context = cropperActivity;
                    blurHelper.overlayBitmap = crop;
                    Thread current = Thread.currentThread();
                    Thread mainThread = Looper.getMainLooper().getThread();
                    final Runnable updater = blurHelper.updater;
                    // The updater runs inline when already on the main thread, otherwise it is
                    // handed to the thread pool so this thread is not held up by it.
                    if (current == mainThread) {
                        // UI thread.
                        updater.run();
                    } else {
                        app.ui.layout.ThreadPoolManager.execute(updater);
                    }
                    cropperActivity.wallpaperManager.setBitmap(crop);
                    int checked = cropperActivity.cropTypeGroup.getCheckedRadioButtonId();
                    // Static wallpaper asks for exactly the screen size, e.g. 1080x2400.
                    if (checked == R.id.static_type) {
                        cropperActivity.wallpaperManager.suggestDesiredDimensions(
                                app.net.AppUtils.screenWidth,
                                app.net.AppUtils.screenHeight);
                    } else if (checked == R.id.static_scroll_type) {
                        // Scrolling-static type asks for 10% extra width, e.g. 1080 becomes 1188.
                        cropperActivity.wallpaperManager.suggestDesiredDimensions(
                                (int) (1.1f * app.net.AppUtils.screenWidth),
                                app.net.AppUtils.screenHeight);
                    } else {
                        // Any other choice doubles the width (shift by 1), e.g. 1080 becomes 2160.
                        cropperActivity.wallpaperManager.suggestDesiredDimensions(
                                app.net.AppUtils.screenWidth << 1,
                                app.net.AppUtils.screenHeight);
                    }
                    // Copies the source image into the cache whenever the activity was opened from
                    // a URI.
                    if (cropperActivity.wallpaperUri != null) {
                        WallpaperCropperActivity.copyUriToCache(
                                cropperActivity,
                                cropperActivity.wallpaperUri);
                    }
                    // For an online wallpaper both the thumbnail and the full image are fetched,
                    // and the full image's bitmap is what gets saved with the wallpaper data.
                    if (cropperActivity.wallpaperData != null) {
                        // Load both images synchronously; only the second one is saved.
                        // Each request is run with a direct executor and read back through a
                        // future, so get() blocks until that image is loaded.
                        FutureTarget srcTarget = Glide.with(cropperActivity)
                                .load(cropperActivity.wallpaperData.thumbUrl).submit();
                        ((BitmapDrawable) srcTarget.get()).getBitmap();
                        srcTarget = Glide.with(cropperActivity)
                                .load(cropperActivity.wallpaperData.imageUrl).submit();
                        WallpaperCropperActivity.saveBitmap(
                                ((BitmapDrawable) srcTarget.get()).getBitmap(),
                                cropperActivity.wallpaperData);
                    }
                    // The "finish" extra tells the caller the wallpaper was applied; the activity
                    // only reaches this and closes when every step above succeeded.
                    Intent intent = new Intent();
                    intent.putExtra("order", "finish");
                    cropperActivity.setResult(Activity.RESULT_OK, intent);
                    cropperActivity.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any failure other than IOException, including a failed Glide fetch, sends
                    // message 1001 to the setup listener if one exists, and the activity stays
                    // open.
                    if (cropperActivity.setupListener != null) {
                        cropperActivity.setupListener.sendEmptyMessage(1001);
                    }
                }
                // The event is tracked after either outcome, success or failure.
                AppUtils.trackEvent(
                        cropperActivity.getApplicationContext(),
                        "KKPlay",
                        "cropWallpaper");
                break;
            case 24:
                WallpaperLocalView wallpaperLocalView = (WallpaperLocalView) target;
                // Reuses the existing list by clearing it, so items from an earlier run never pile
                // up.
                if (wallpaperLocalView.wallpaperItems != null) {
                    wallpaperLocalView.wallpaperItems.clear();
                } else {
                    wallpaperLocalView.wallpaperItems = new ArrayList<>();
                }
                try {
                    // Collects theme packages from five different intent queries; each call adds
                    // the matches for one theme format.
                    PackageManager packMgmr = wallpaperLocalView.activity.getPackageManager();
                    List<ResolveInfo> localThemeList =
                            packMgmr.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
                    wallpaperLocalView.addResolvedPackages(packMgmr, localThemeList);
                    localThemeList =
                            packMgmr.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
                    wallpaperLocalView.addResolvedPackages(packMgmr, localThemeList);
                    localThemeList =
                            packMgmr.queryIntentActivities(new Intent("com.kk.launcher.themes"), 0);
                    wallpaperLocalView.addResolvedPackages(packMgmr, localThemeList);

                    Intent fedeIntent = new Intent(Intent.ACTION_MAIN);
                    fedeIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
                    localThemeList = packMgmr.queryIntentActivities(fedeIntent, 0);
                    wallpaperLocalView.addResolvedPackages(packMgmr, localThemeList);

                    Intent anddoesIntent = new Intent(Intent.ACTION_MAIN);
                    anddoesIntent.addCategory("com.anddoes.launcher.THEME");
                    localThemeList = packMgmr.queryIntentActivities(anddoesIntent, 0);
                    wallpaperLocalView.addResolvedPackages(packMgmr, localThemeList);
                } catch (Exception | OutOfMemoryError ignore) {
                }
                for (ThemeInfo themeInfo : (ArrayList<ThemeInfo>) wallpaperLocalView.wallpaperItems) {
                    InputStream in = null;
                    BufferedOutputStream out = null;
                    FileOutputStream fos = null;
                    try {
                        android.content.res.Resources r2 =
                                wallpaperLocalView.activity.createPackageContext(
                                        themeInfo.packageName,
                                        Context.CONTEXT_IGNORE_SECURITY)
                                        .getResources();
                        // A theme names its wallpaper through a string resource; packages without
                        // it are skipped, and the finally block below still runs for them.
                        int resId = r2.getIdentifier("theme_wallpaper", "string", themeInfo.packageName);
                        if (resId <= 0) {
                            continue;
                        }
                        // The string's value is used as the name of a drawable in the same
                        // package.
                        int wallpaperResId = r2.getIdentifier(
                                r2.getString(resId), "drawable", themeInfo.packageName);
                        if (wallpaperResId > 0) {
                            in = r2.openRawResource(wallpaperResId);
                            fos = new FileOutputStream(new File(themeInfo.wallpaperPath));
                            out = new BufferedOutputStream(fos);
                            int i;
                            // Copies the raw resource byte by byte into the item's wallpaperPath,
                            // overwriting any file already there.
                            while (in.available() >= 1024) {
                                out.write(in.read());
                            }
                            while ((i = in.read()) != -1) {
                                out.write(i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // All three streams are closed whether the copy finished, failed or was
                        // skipped.
                        app.net.AppUtils.closeStreamQuietly(in);
                        app.net.AppUtils.closeOutputQuietly(out);
                        app.net.AppUtils.closeOutputQuietly(fos);
                    }
                }
                break;
            case 25:
                BlurHelper blurHelper = (BlurHelper) target;
                for (final Object blurProvider : blurHelper.items) {
                    // getWallpaperInfo() returns null only for a static wallpaper, so drawables
                    // are refreshed only when no live wallpaper is set.
                    if (blurHelper.wallpaperManager.getWallpaperInfo() == null) {
                        BlurDrawable drawable = (BlurDrawable) blurProvider;
                        // Radius is pushed to the script only when blur is enabled and a script
                        // exists; a failure there is ignored so the drawable still refreshes.
                        if (AppConfig.enableBlur) {
                            if (drawable.blurScript != null) {
                                try {
                                    drawable.blurScript.setRadius(drawable.source.blurRadius);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Preferences are reapplied and the drawable redrawn even when blur is
                        // disabled.
                        drawable.applyPreferences();
                        drawable.invalidateSelf();
                    }
                }
                break;
            case 27:
                ((QuickActionPopup) target).popupWindow.dismiss();
                break;
            case 28:
                ((RippleView) target).invalidate();
                break;
            default:
                GuideSetDefaultActivity setDefaultActivity = (GuideSetDefaultActivity) target;
                // Makes the content visible before starting the intro and guide animations.
                setDefaultActivity.contentView.setAlpha(1.0f);
                setDefaultActivity.introAnimator.start();
                setDefaultActivity.guideAnimator.start();
                GuideSetDefaultView guideView = setDefaultActivity.guideView;
                // The guide's own animator set plays once per run while repeatCount is non-zero,
                // e.g. a count of 2 plays on two runs and then stops.
                if (guideView != null && guideView.repeatCount != 0) {
                    AnimatorSet animatorSet = guideView.animatorSet;
                    if (animatorSet != null) {
                        animatorSet.start();
                    }
                    guideView.repeatCount--;
                }
                break;
        }
    }
}
