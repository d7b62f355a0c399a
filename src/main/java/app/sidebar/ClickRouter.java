/*
 * Routes clicks from many unrelated screens (sidebar cards, search toolbar, dialogs, weather
 * widget, theme download, wallpaper store) through one listener. The constructor stores a target
 * object and an action code, and onClick casts the target to the type that code expects and runs
 * that screen's step. Each code must be paired with a target of the matching type, or the cast
 * throws ClassCastException at click time. Codes with no case, such as 4 to 6, 9, 10, 14 and 20,
 * do nothing, and every case ends in a return, so none falls through.
 */
package app.sidebar;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.search.SearchActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.lib.theme.view.DownLoadButton;
import com.welrovan.sidebar.widget.CleanupToolView;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.welrovan.sidebar.widget.MemoryStorageCardView;
import com.welrovan.sidebar.widget.StorageManageView;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherHandler;
import com.s22.launcher.LauncherService;
import com.s22.launcher.setting.DockBgSettingActivity;
import com.s22launcher.galaxy.launcher.R;
import com.evmeria.LiveWallpaperService;
import com.evmeria.store.DorvirixPreview;
import com.evmeria.store.dorvirixStoreMain;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;

import java.io.File;
import java.util.ArrayList;


import app.net.AppUtils;
import app.gesture.TabBar;
import app.ui.BadgeViewHolder;
import app.sidebar2.FavoriteAppsAdapter;
import app.prime.ActionClickListener;
import app.favorite.FavoriteTask;
import app.dorvirix.DorvirixPaths;
import app.ui.layout.AppConfig;
import app.launcher.util.LauncherUtils;
import prefs.PrefListUtils;
import app.behavior.AdCallback;
import app.colorpicker.ColorBoxDrawable;
import bean.WallpaperInfo2;
import app.iconpack.ThemeDownloadTask;
import corner.overlay.CornerViewHolder;
import app.ui.dialog.DialogButtonHelper;

public final class ClickRouter implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickRouter(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                // Case 0 only records an analytics event with the cleanup view's context; no
                // screen is opened.
                app.common.AppUtils.trackEvent(((CleanupToolView) obj).context, "Sidebar", "clickCleaner");
                return;
            case 1:
                ((FavoriteAppContainerView) obj).adapter.openAppChooser();
                return;
            case 2:
                Context context = ((MemoryStorageCardView) obj).getContext();
                int initialValue = MemoryStorageCardView.initialValue;
                try {
                    // Opens the system battery usage screen; any failure, such as no activity for
                    // this action, is caught and the click does nothing.
                    Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                    // Needed because the context may not be
                    // an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                StorageManageView storageManageView = (StorageManageView) obj;
                // Opens internal storage settings through startActivitySafely, then logs the same
                // event name as case 0.
                AppConfig.startActivitySafely(storageManageView.getContext(), new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                app.common.AppUtils.trackEvent(storageManageView.getContext(), "Sidebar", "clickCleaner");
                return;
            case 7:
                ((FavoriteAppsAdapter) obj).openAppChooser();
                return;
            case 8:
                MobclickAgent.onEvent(((SearchActivity) obj).self, "search_SE_toolbar");
                // The checkbox turns the notification toolbar on or off: the preference the
                // search screen reads, and the service that posts (100) or removes (101) it.
                SearchActivity search = (SearchActivity) obj;
                boolean toolbarOn = search.notifyCheckBox.isChecked();
                // The preference is written with apply, which does not block; the service intent
                // below carries the on or off state itself in its extra.
                PreferenceManager.getDefaultSharedPreferences(search).edit().putBoolean("pref_enable_notification_toolbar", toolbarOn).apply();
                search.startService(new Intent(search, LauncherService.class).setAction("com.s22.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", toolbarOn ? 100 : 101));
                return;
            case 11:
                AlertDialog alertDialog = (AlertDialog) obj;
                // Null-checked so a missing dialog leaves the click as a no-op.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    return;
                }
                return;
            case 12:
                ((CornerViewHolder) obj).checkBox.performClick();
                return;
            case 13:
                GalaxyWeatherWidget galaxyWeatherWidget = (GalaxyWeatherWidget) obj;
                // The widget is bound first, and the analytics call after it is wrapped to catch
                // any Exception or Error, so a logging failure cannot stop the weather screen from
                // opening.
                WidgetWeatherActivity.bindWidget(galaxyWeatherWidget);
                Context context2 = galaxyWeatherWidget.getContext();
                if (context2 != null) {
                    try {
                        MobclickAgent.onEvent(context2, "new_click_weather");
                    } catch (Exception | Error unused2) {
                    }
                }
                // Launched with the widget's hostContext rather than the view context fetched
                // above.
                WidgetWeatherActivity.startWeather(galaxyWeatherWidget.hostContext);
                return;
            case 15:
                ((DialogButtonHelper) obj).dialog.dismiss();
                return;
            case 16:
                TabBar tabBar = (TabBar) obj;
                // The clicked tab view is the key into tabIndexes, giving the pager page; every
                // tab view this listener is set on must be in that map, since the value is unboxed
                // with intValue.
                tabBar.viewPager.setCurrentItem(((Integer) tabBar.tabIndexes.get(view)).intValue());
                return;
            case 17:
                DownLoadButton downLoadButton = (DownLoadButton) obj;
                kotlin.jvm.functions.Function0 listener = downLoadButton.onDownloadClickListener;
                // Nothing happens unless a download click listener is set; the listener is only
                // tested as a gate, and the work below is done here.
                if (listener != null) {
                    int status = downLoadButton.status;
                    ArrayList arrayList = ThemePreviewActivity.loadedThemes;
                    // The button's context is cast, so this requires the button to live in a
                    // ThemePreviewActivity.
                    ThemePreviewActivity themePreviewActivity = (ThemePreviewActivity) downLoadButton.getContext();
                    // Status 0 starts a download, status 2 applies the theme, and any other value,
                    // such as 1 while downloading, does nothing.
                    if (status != 0) {
                        if (status == 2) {
                            themePreviewActivity.applyTheme();
                        }
                    } else {
                        Object result;
                        try {
                            ThemeDownloadTask downloadTask = new ThemeDownloadTask(themePreviewActivity.getBean().url, themePreviewActivity.getBean().mThemeName, themePreviewActivity);
                            DownLoadButton button = themePreviewActivity.getBinding().downloadButton;
                            // The binding's download button is set to status 1 and redrawn before
                            // the task starts, so clicks on it during the download land in the
                            // no-op branch.
                            button.status = 1;
                            button.postInvalidate();
                            downloadTask.listener = themePreviewActivity;
                            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in
                            // parallel with other AsyncTasks rather than queueing behind them.
                            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            themePreviewActivity.getBinding().downloadProgressContainer.setVisibility(View.VISIBLE);
                            result = kotlin.Unit.INSTANCE;
                        } catch (Throwable throwable) {
                            result = LauncherUtils.failure(throwable);
                        }
                        // Any throwable while setting up the download leaves result as a failure
                        // value instead of Unit, which shows a long error toast rather than
                        // crashing the click.
                        if (result != kotlin.Unit.INSTANCE) {
                            Toast.makeText(themePreviewActivity, R.string.error_can_t_download_theme, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            case 18:
                ((BadgeViewHolder) obj).checkBox.performClick();
                return;
            case 19:
                ((DockBgSettingActivity) obj).finish();
                return;
            case 21:
                DorvirixPreview dorvirixPreview = (DorvirixPreview) obj;
                Intent intent4;
                try {
                    // The wallpaper may be set when this is an internal preview, has no info, is
                    // not a prime item, or prime is unlocked; otherwise control skips to building
                    // the prime screen intent.
                    boolean previewMode = dorvirixPreview.internalWallpaper;
                    WallpaperInfo2 wallpaperInfo;
                    if (previewMode || (wallpaperInfo = dorvirixPreview.wallpaperInfo) == null || !wallpaperInfo.isPrime || Launcher.primeUnlocked) {
                        if (previewMode) {
                            // For an internal preview the URLs are saved under picPreURL and only
                            // the pending flag is raised; no wallpaper screen or broadcast is
                            // used.
                            dorvirixPreview.wallpaperSetPending = true;
                            PrefListUtils.saveList(dorvirixPreview.previewUrls, dorvirixPreview.prefs, "picPreURL");
                            Toast.makeText(dorvirixPreview.appContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Saved under picURL before the live wallpaper check, so both branches
                        // below see the saved list.
                        PrefListUtils.saveList(dorvirixPreview.previewUrls, dorvirixPreview.prefs, "picURL");
                        // If this app's live wallpaper is not active, the system picker is opened
                        // for LiveWallpaperService and the pending flag records that setting is
                        // unfinished; Xiaomi and Redmi devices also get a hint toast when
                        // showMiuiTip is on.
                        if (!DorvirixPreview.isLiveWallpaperSet(dorvirixPreview.appContext, dorvirixPreview.wallpaperManager)) {
                            dorvirixPreview.wallpaperSetPending = true;
                            Context context3 = dorvirixPreview.appContext;
                            if (AppConfig.showMiuiTip) {
                                String str2 = Build.BRAND;
                                if ("Xiaomi".equals(str2) || "Redmi".equals(str2)) {
                                    Toast.makeText(context3, R.string.miui_change_live_wallpaper, Toast.LENGTH_SHORT).show();
                                }
                            }
                            dorvirixPreview.startActivity(new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER").putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(dorvirixPreview.appContext, (Class<?>) LiveWallpaperService.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            return;
                        }
                        // Already the live wallpaper: the list is saved again, a setWallpaper
                        // broadcast limited to this package is sent, and the wallpaper type is
                        // written with commit before showApplied runs. A null list skips all of
                        // this after the toast.
                        Toast.makeText(dorvirixPreview.appContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
                        ArrayList arrayList2 = dorvirixPreview.previewUrls;
                        if (arrayList2 != null) {
                            PrefListUtils.saveList(arrayList2, dorvirixPreview.prefs, "picURL");
                            Intent intent2 = new Intent();
                            intent2.setPackage(dorvirixPreview.getPackageName());
                            intent2.setAction("setWallpaper");
                            dorvirixPreview.sendBroadcast(intent2);
                            dorvirixPreview.prefs.edit().putInt("WALLPAPER_SET_TYPE", dorvirixPreview.wallpaperType).commit();
                            dorvirixPreview.showApplied();
                        }
                        return;
                    }
                    intent4 = new Intent("PrimeActivity");
                    intent4.setPackage(dorvirixPreview.getPackageName());
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent4.setFlags(268435456);
                } catch (ActivityNotFoundException unused3) {
                    try {
                        dorvirixPreview.appContext.startActivity(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException unused4) {
                    }
                    return;
                }
                try {
                    // Reached only when the prime check blocks setting; any failure to open the
                    // prime screen is ignored.
                    dorvirixPreview.startActivity(intent4);
                } catch (Exception unused5) {
                }
                return;
            case 22:
                dorvirixStoreMain wallpaper3dstoremain = (dorvirixStoreMain) obj;
                LauncherHandler launcherHandler = wallpaper3dstoremain.handler;
                // The task is built with 3 and given the store's handler as its arguments.
                FavoriteTask favoriteTask = new FavoriteTask(3);
                favoriteTask.arguments = launcherHandler;
                File externalFilesDir = wallpaper3dstoremain.getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is unavailable, and then
                // the task runs with no target set.
                if (externalFilesDir != null) {
                    favoriteTask.target = new File(externalFilesDir + File.separator + DorvirixPaths.dirName);
                }
                favoriteTask.execute(new Void[0]);
                return;
        }
    }
}
