/*
 * Store screen listing effect wallpapers, whose list comes from a JSON config cached as
 * Wallpaper_3d_Cfg.txt in the external cache dir; writeCfgFile writes that file and
 * loadWallpaperConfig reads it. A non-empty list is shuffled and shown as a single RecyclerView
 * page inside the ViewPager. An empty list shows a loading dialog instead, which
 * dismissLoadingDialog can close. In both cases a delayed task is posted on handler five seconds
 * after loading. For one hard-coded package name, onCreate also picks and shows at most one ad,
 * and the static internalWallpaper flag taken from the intent is read by the preview screen.
 */
package com.evmeria.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.collections.BillingFlowBuilder;
import app.recommend.AdConfigPrefs;
import app.wallpaper.WallpaperLoadTask;
import app.wallpaper.adapter.MultiPagerAdapter;
import app.wallpaper.adapter.WallpaperAdapter;
import app.theme.ThemePreviewDrawable;
import app.sidebar.ClickRouter;
import app.guide.DelayedTaskRunnable;
import app.iconpack.DialogCancelListener;
import ads.AdLoadRunnable;
import ads.AdManagerBase;
import app.behavior.AdCallback;
import bean.WallpaperInfo2;

import com.android.billingclient.api.AdProvider;
import com.s22.launcher.LauncherHandler;
import com.s22launcher.galaxy.launcher.R;
import com.evmeria.store.view.WallpaperMainView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.layout.AppConfig;

public class dorvirixStoreMain extends AppCompatActivity {

    public BillingFlowBuilder loadingDialog;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public int pageCount;
    public final ArrayList<View> pageViews = new ArrayList<>();

    public SharedPreferences prefs;

    /**
     * Static so the preview screen can read the flag set from this screen's intent; it keeps its
     * last value while the process lives.
     */
    public static boolean internalWallpaper = false;
    /**
     * When true, onCreate skips the whole ad selection.
     */
    public static boolean adsSuppressed = false;
    /**
     * Raw list of WallpaperInfo2 beans, filled by loadWallpaperConfig and shuffled in place by
     * setupPager.
     */
    public ArrayList wallpapers;
    public WallpaperLoadTask loadTask;

    public final LauncherHandler handler = new LauncherHandler(this, 8);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Read before loading, so the preview screen sees the flag from the most recent store
        // launch.
        internalWallpaper = getIntent().getBooleanExtra("internal_wallpaper", false);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // 设置布局
        setContentView(R.layout.store_main);
        AppConfig.installInsetsListener(getWindow().getDecorView());
        viewPager = findViewById(R.id.viewPager);
        loadWallpaperConfig();

        // 设置标题栏
        toolbar = findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.parallax_wallpaper);
        toolbar.setTitleTextColor(Color.BLACK);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 显示返回箭头
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // 设置返回箭头颜色
        Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            DrawableCompat.setTint(upArrow, Color.BLACK);
        }

        ImageView im = findViewById(com.ironsource.sdk.mediation.R.id.imageView);
        im.setOnClickListener(new ClickRouter(this, 22));

        if (!adsSuppressed) {
            if ("aries.horoscope.launcher".equals(getPackageName())) {
                AdManagerBase adView = null;
                // The counter is static on AdProvider and grows on every store open; on every
                // third open (3, 6, 9...) bShowRate is true and place filtering is off, while
                // count 4 gives 4 % 3 = 1, so filtering applies.
                AdProvider.storeOpenCount++;
                AdProvider adManager = AdProvider.getInstance(this);
                boolean bShowRate = AdProvider.storeOpenCount % 3 == 0;// true: 不按 cy 字段过滤 admob/fb 插屏广告
                ArrayList adList = adManager.adManagers;
                if (adList.size() != 0 && AdConfigPrefs.shouldShowPopup(this)) {/*是否显示内页广告*/
                    AdManagerBase mZmResAds = null;
                    // 延迟加载的序号，被跳过的广告不计入
                    int delayCount = 1;
                    // Entries are handled in list order: the first ready admob or fb interstitial
                    // wins and ends the loop, a ready zmob entry is remembered (a later ready one
                    // replaces it), and anything else gets a load posted delayCount*2000 ms later.
                    // For example, a not-ready zmob, a not-ready admob banner, a filtered fb
                    // interstitial and one more entry get 2000, 4000, none and 6000 ms.
                    for (int i = 0; i < adList.size(); i++) {
                        AdManagerBase ads = (AdManagerBase) adList.get(i);
                        if (TextUtils.equals(ads.source, "zmob")) {
                            if (ads.isReady()) {
                                mZmResAds = ads;
                            } else if (AdProvider.handler != null) {
                                AdProvider.handler.postDelayed(
                                        new AdLoadRunnable(ads, this, 1),
                                        delayCount * 2000L
                                );
                            }
                        } else {
                            // With filtering on, admob interstitials outside cy1 and fb
                            // interstitials outside cy3 are dropped; continue also skips
                            // delayCount++, so they take no delay slot.
                            if (!bShowRate) {
                                if (TextUtils.equals(ads.source, "admob")
                                        && TextUtils.equals(ads.adType, "interstitial")
                                        && !TextUtils.equals(ads.place, "cy1")) {
                                    ads.toString();
                                    continue;
                                }
                                if (TextUtils.equals(ads.source, "fb")
                                        && TextUtils.equals(ads.adType, "interstitial")
                                        && !TextUtils.equals(ads.place, "cy3")) {
                                    ads.toString();
                                    continue;
                                }
                            }
                            if ((TextUtils.equals(ads.source, "admob") || TextUtils.equals(ads.source, "fb"))
                                    && TextUtils.equals(ads.adType, "interstitial") && ads.isReady()) {
                                adView = ads;
                                break;
                            }
                            if (AdProvider.handler != null) {
                                AdProvider.handler.postDelayed(
                                        new AdLoadRunnable(ads, this, 0),
                                        delayCount * 2000L
                                );
                            }
                        }
                        delayCount++;
                    }
                    // Falls back to the ready zmob ad with chance 1/rate, where rate comes from
                    // prefs with default 20, so 1 in 20; a zero or negative rate never picks it.
                    if (adView == null) {
                        if (mZmResAds != null) {
                            int rate = getSharedPreferences("damixgg_pref", MODE_PRIVATE).getInt("ad_ourapp_showout_ramdon_factor", 20);
                            if (rate > 0 && new Random().nextInt(rate) == 0) {
                                adView = mZmResAds;
                            }
                        }
                    }
                }
                if (adView != null) {
                    // The show time is recorded before the ad is shown over the decor view.
                    AdConfigPrefs.recordPopupShowTime(this);
                    AdProvider.getInstance(this).showAd(
                            adView, this, (ViewGroup) getWindow().getDecorView());
                }
            }
        }
    }

    /**
     * Builds the wallpaper list from the cached config, then shows either the pager or a loading
     * dialog; beans are parsed only when the cache dir and the file both exist.
     */
    public final void loadWallpaperConfig() {
        File sdDir = this.getExternalCacheDir();
        ArrayList wallpaperBeans = new ArrayList();
        try {
            if (sdDir != null && sdDir.exists()) {
                File configFile = new File(
                        sdDir.getAbsolutePath() + File.separator + "Wallpaper_3d_Cfg.txt");
                if (configFile.exists()) {
                    BufferedReader reader = null;
                    try {
                        String jsonStr = null;
                        reader = new BufferedReader(new FileReader(configFile));
                        // Only the first line is read, so the stored JSON must be on one line; an
                        // empty line yields an empty list.
                        jsonStr = reader.readLine();
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONArray wallpaperArray = jsonObject.getJSONArray("wallpaper_3d");
                            // wallpaper_name and wallpaper_3d_id are required: a missing one
                            // throws, the inner catch ends parsing, and entries added before it
                            // are kept.
                            for (int i = 0; i < wallpaperArray.length(); i++) {
                                WallpaperInfo2 bean = new WallpaperInfo2();
                                JSONObject object = wallpaperArray.getJSONObject(i);
                                bean.name = object.getString("wallpaper_name");
                                // prime_tag counts as set only when greater than 0; a missing tag
                                // reads as 0.
                                bean.isPrime = object.optInt("prime_tag", 0) > 0;
                                JSONArray tabArray = object.optJSONArray("tab");
                                if (tabArray != null) {
                                    for (int j =0; j < tabArray.length(); j++) {
                                        String tab = tabArray.optString(j);
                                        bean.tabs.add(tab);
                                    }
                                }
                                String wallpaperUrl = object.optString("wallpaper_url");
                                String path = WallpaperLoadTask.CONFIG_URL;
                                // Uri.encode leaves letters, digits and the listed characters
                                // untouched and percent-escapes the rest as UTF-8, so "my
                                // wall.zip" becomes "my%20wall.zip"; keeping % means
                                // already-escaped sequences are not encoded twice.
                                bean.url =  Uri.encode(wallpaperUrl, "-![.:/,%?&=]");
                                String previewUrl = object.optString("wallpaper_preview");
                                bean.previewUrl = Uri.encode(previewUrl, "-![.:/,%?&=]");
                                bean.id = object.getInt("wallpaper_3d_id");
                                wallpaperBeans.add(bean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or unreadable config leaves wallpapers empty and takes the loading-dialog
        // branch.
        wallpapers = wallpaperBeans;
        if (wallpapers.size() > 0) {
            setupPager(); // 直接设置pager
        } else {
            loadingDialog = new BillingFlowBuilder(this);
            TextView messageView = (TextView) loadingDialog.source;
            if (messageView != null) {
                messageView.setText("Loading...");
            }
            try {
                ((AlertDialog) loadingDialog.holder).show();
            } catch (Exception e) {
                // 对话框无法显示时忽略
            }
            Dialog dialog = (AlertDialog) loadingDialog.holder;
            if (dialog != null) {
                dialog.setOnCancelListener(new DialogCancelListener(this, 3));
            }
        }

        // Posted in both branches, five seconds after loading.
        handler.postDelayed(new DelayedTaskRunnable(this, 11), 5000);
    }

    /**
     * Rebuilds the single page on each call; pageViews is cleared first, so repeated calls never
     * add pages.
     */
    public final void setupPager() {
        if (wallpapers.size() > 0) {
            // Shuffles the shared list in place, and the adapter receives that same list, so each
            // call shows a new random order.
            Collections.shuffle(wallpapers);
            View pageView = new WallpaperMainView(this, null);
            RecyclerView recyclerView = ((WallpaperMainView)pageView).recyclerView;
            ArrayList wallpapers = this.wallpapers;
            WallpaperAdapter adapter = new WallpaperAdapter();
            adapter.clickListener = null;
            adapter.requestOptions = new ThemePreviewDrawable(this);
            adapter.activity = this;
            // Screen width stays 0 when the window service is not a WindowManager, because the
            // metrics are then never filled.
            DisplayMetrics metrics = new DisplayMetrics();
            Object windowService = getSystemService(Context.WINDOW_SERVICE);
            if (windowService instanceof WindowManager) {
                ((WindowManager) windowService).getDefaultDisplay().getMetrics(metrics);
            }
            adapter.screenWidth = metrics.widthPixels;
            adapter.items = (ArrayList<WallpaperInfo2>) wallpapers;
            recyclerView.setAdapter(adapter);
            // Set on the same adapter instance after setAdapter, replacing the null assigned
            // above.
            adapter.clickListener = new AdCallback(this, 13);
            ((WallpaperMainView)pageView).recyclerView = recyclerView;

            pageViews.clear();
            pageViews.add(pageView);

            ViewPager pager = viewPager;
            MultiPagerAdapter adapter2 = new MultiPagerAdapter();
            adapter2.data = pageViews;
            pager.setAdapter(adapter2);
        }

        pageViews.size();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Defaults to granted: only request code 1 with a non-empty result array is checked, and
        // every entry must be PERMISSION_GRANTED, so [GRANTED, DENIED] finishes the screen while
        // an empty array reloads the config.
        boolean granted = true;
        switch (requestCode) {
        case 1:
            if (grantResults.length > 0) {
                boolean permissions1 = true;
                for (int grantResult : grantResults) {
                    permissions1 = permissions1 && grantResult == PackageManager.PERMISSION_GRANTED;
                }
                granted = permissions1;
            }
            break;
        }
        if (granted) {
            loadWallpaperConfig();
        } else {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 点击Up按钮
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // 仅读取 AppConfig 的静态字段
        Pattern pattern = AppConfig.stripPattern;
    }

    /**
     * Skips dismissing when the dialog's target resolves to a finishing Activity, swallows
     * IllegalArgumentException from dismissing, and always clears the field so a second call does
     * nothing.
     */
    public static void dismissLoadingDialog(dorvirixStoreMain activity) {
        if (activity.loadingDialog != null) {
            Context context = ((AppCompatActivity) activity.loadingDialog.target).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    try {
                        activity.loadingDialog.dismiss2();
                    } catch (IllegalArgumentException e) {
                    }
                }
            } else {
                try {
                    activity.loadingDialog.dismiss2();
                } catch (IllegalArgumentException e) {
                }
            }
            activity.loadingDialog = null;
        }
    }

    /**
     * Replaces the cached config with jsonStr and does nothing when the external cache dir is
     * missing; every error is swallowed. loadWallpaperConfig reads only the first line, so a
     * multi-line string would be read only in part.
     */
    public static void writeCfgFile(Context context, String jsonStr) {
        File sdDir = context.getExternalCacheDir();
        if (sdDir != null) {
            try {
                if (sdDir.exists()) {
                    File file = new File(sdDir.getAbsolutePath() + File.separator +
                            "Wallpaper_3d_Cfg.txt");
                    if (file.exists()) {
                        // An existing file is deleted and recreated, so the new content fully
                        // replaces the old.
                        file.delete();
                    }
                    file.createNewFile();
                    BufferedWriter writer = null;
                    try {
                        writer = new BufferedWriter(new FileWriter(file));
                        writer.write(jsonStr);
                    } catch (Exception ignored) {

                    } finally {
                        if (writer != null) {
                            writer.flush();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
