/*
 * Hosts a two-tab theme and wallpaper store: a ViewPager2 whose swiping is turned off, driven by a
 * RadioGroup of two tabs built in code. Static fields hold the storage root, folder suffix, prime
 * flag and dialog flag, and the static path helpers build paths from them. onCreate sets storage,
 * reads intent extras, builds the pager arguments and tabs, then selects the page named by the
 * intent. Back presses and activity results go to the current tab fragment, and a window-layout
 * listener for folding features is registered in onCreate and removed in onDestroy.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;

import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import search.CropTypeListener;

import app.wallpaper2.FoldingFeatureListener;

import app.theme.pager.ThemePagerAdapter;
import app.theme.pager.ThemeTabInfo;

import java.io.File;

import app.theme.tabs.TabHostCallbacks;
import app.theme.tabs.ThemeTabBaseFragment;
import app.theme.tabs.WallpaperFragment;

import app.iconpack.FileUtils;

import app.ui.layout.AppConfig;
import app.net.AppUtils;
import app.store.tabs.StoreTabFragments;

public class KKStoreTabHostActivity extends AppCompatActivity implements TabHostCallbacks {
    /**
     * Shared by all instances and the static helpers. It stays null until setStorageDirectory gets
     * a non-null directory.
     */
    public static String storageRoot = null;
    public static String folderSuffix = "";
    public static boolean isPrime = true;
    /**
     * Set from the launching intent in onCreate and passed to the tab fragments through the pager
     * arguments.
     */
    public static boolean showDialog;
    public WindowInfoTrackerCallbackAdapter windowInfoTracker;
    public String initialTab;
    public final FoldingFeatureListener layoutListener = new FoldingFeatureListener();
    public RadioGroup tabGroup;
    public ViewPager2 viewPager;
    public ThemePagerAdapter pagerAdapter;
    @Override
    public final void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        // Results go to the visible tab only when it is a WallpaperFragment; other tabs never see
        // them.
        super.onActivityResult(requestCode, resultCode, data);
        ThemeTabBaseFragment tab = StoreTabFragments.findTabFragment(this, viewPager);
        if(tab instanceof WallpaperFragment) {
            ((WallpaperFragment) tab).onActivityResult(requestCode, resultCode, data);
        }

    }
    @Override
    public final void onBackPressed() {
        ThemeTabBaseFragment tab = StoreTabFragments.findTabFragment(this, viewPager);
        // While the current tab reports busy, back is swallowed and the activity stays open.
        if(tab!=null&&tab.isBusy()) {
            return;
        }
        super.onBackPressed();
    }
    public static String getBaseDir() {
        // Plain string concatenation, e.g. root "/a" with suffix "/b" gives "/a/b".
        return storageRoot + folderSuffix;
    }

    public static String getThemeDir() {
        return getBaseDir() + "/.Theme/";
    }

    public static String getThemeDirFromRoot() {
        // Skips folderSuffix, so with root "/a" and suffix "/b" this gives "/a/.Theme/" while
        // getThemeDir gives "/a/b/.Theme/".
        return storageRoot + "/.Theme/";
    }

    public static String getThemePlayDir() {
        return storageRoot + "/.ThemePlay/";
    }

    public static void setStorageDirectory(File externalDirectory, String folderSuffix) {
        // The suffix is replaced only by a non-empty value, so passing "" or null keeps any
        // earlier suffix.
        if (!(TextUtils.isEmpty(folderSuffix) ||folderSuffix == null )) {
            KKStoreTabHostActivity.folderSuffix = folderSuffix;
        }
        // A null directory leaves storageRoot and the wallpaper folder unchanged. Otherwise the
        // wallpaper folder is derived from the new base directory.
        if(externalDirectory != null) {
            storageRoot = externalDirectory.getPath();
            FileUtils.wallpaperDir = getBaseDir() + "/wallpaper/";
        }
    }
    public static boolean showPrimeIfNeeded(Activity activity,boolean showdialog){
        // Only when not prime and a dialog is asked for does it send the prime intent, limited to
        // this app's package. It returns true even if that start throws, since the exception is
        // only printed.
        if(!isPrime && showdialog){
            Intent intent = new Intent("com.welrovan.lib.theme.ACTION_SHOW_PRIME");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(activity.getPackageName());
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate and setContentView, so the window is set
        // up before the content is laid out.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        AppUtils.initDisplayMetrics(this);
        setContentView(R.layout.play_main_activity);
        AppConfig.installInsetsListener(getWindow().getDecorView());
        // Storage is set lazily the first time, from the app's external files dir with no suffix.
        if (TextUtils.isEmpty(storageRoot)) {
            setStorageDirectory(getExternalFilesDir(null), "");
        }
        // Still empty means no external files dir was available, which the toast tells the user.
        if (TextUtils.isEmpty(storageRoot)) {
            Toast.makeText(this, R.string.sd_card_check_msg, Toast.LENGTH_LONG).show();
        }
        if(getIntent() != null){
            showDialog = getIntent().getBooleanExtra("show_dialog_key", false);
        }
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ThemePagerAdapter(this);

        // Copies the field before it is read from the intent further down, so the tab extra is put
        // in the arguments only if the field was already set.
        String initialTab = this.initialTab;
        boolean showDialog = KKStoreTabHostActivity.showDialog;
        Bundle arguments = new Bundle();
        if (initialTab != null) {
            arguments.putString("EXTRA_TAB_STRING", initialTab);
        }
        arguments.putBoolean("SHOW_DIALOG_KEY", showDialog);
        // These arguments are given to the adapter before it is attached to the pager.
        pagerAdapter.arguments = arguments;
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // on swipe disable
        viewPager.setUserInputEnabled(false);
        tabGroup = findViewById(R.id.radio_group);
        // With swiping off, the checked-change listener on the radio group is what switches pages.
        final CropTypeListener mOnClickListener = new CropTypeListener(this, 1);
        tabGroup.setOnCheckedChangeListener(mOnClickListener);
        final Resources res = getResources();
        final float actionBarIconSize = res.getDimension(R.dimen.app_icon_size);
        final float actionBarIconExtra = res.getDimension(R.dimen.app_icon_size_large);
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The tab icon side is 28dp converted to pixels with the current display metrics, and
            // all drawable bounds below use it.
            final float size = AppConfig.dpToPx(28, dm);
            AppConfig.dpToPx(0, dm);
            // A StateListDrawable picks the first matching state in the order added: pressed, then
            // checked, then unchecked.
            StateListDrawable selector = new StateListDrawable();
            Drawable unselected = getResources().getDrawable(R.drawable.play_tab_theme_light);
            unselected.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.theme_color_primary), PorterDuff.Mode.SRC_IN));
            unselected.setBounds(0,0,(int)size,(int)size);
            selector.addState(new int[]{ android.R.attr.state_pressed }, unselected);
            Drawable selected = unselected.mutate();
            selected.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.theme_color_primary), PorterDuff.Mode.SRC_IN));
            selected.setBounds(0,0,(int)size,(int)size);
            selector.addState(new int[]{ android.R.attr.state_checked }, selected);
            Drawable disable = getResources().getDrawable(R.drawable.play_tab_theme);
            disable.setBounds(0,0,(int)size,(int)size);
            // Unchecked tabs use a different drawable tinted with a fixed grey.
            disable.setColorFilter(new PorterDuffColorFilter(0xff6c6c6c, PorterDuff.Mode.SRC_IN));
            selector.addState(new int[] { -android.R.attr.state_checked }, disable);
            selector.setBounds(0,0,(int)size,(int)size);

            // Inflated with attachToRoot false so the button can get its id and text before
            // addView puts it in the group.
            RadioButton firstTab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.theme_store_tab_radio_button_layout, tabGroup, false);
            //  theme_tab_id
            firstTab.setId(R.id.theme_tab);
            // theme_tab
            firstTab.setText(R.string.play_theme_tab_title);
            tabGroup.addView(firstTab);
            selector.setBounds(0, 0, (int) size, (int) size);
            firstTab.setCompoundDrawablePadding(0);
            // The selector goes in the top slot, putting the icon above the label.
            firstTab.setCompoundDrawables(null, selector, null, null);

            StateListDrawable selector2 = new StateListDrawable();
            Drawable unselected2 = getResources().getDrawable(R.drawable.play_tab_wallpaper_light);
            unselected2.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.theme_color_primary), PorterDuff.Mode.SRC_IN));
            unselected2.setBounds(0,0,(int)size,(int)size);
            selector2.addState(new int[]{ android.R.attr.state_pressed }, unselected2);
            Drawable selected2 = unselected2.mutate();
            selected2.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.theme_color_primary), PorterDuff.Mode.SRC_IN));
            selected2.setBounds(0,0,(int)size,(int)size);
            selector2.addState(new int[]{ android.R.attr.state_checked }, selected2);
            Drawable disable2 = getResources().getDrawable(R.drawable.play_tab_wallpaper);
            disable2.setBounds(0,0,(int)size,(int)size);
            disable2.setColorFilter(new PorterDuffColorFilter(0xff6c6c6c, PorterDuff.Mode.SRC_IN));
            selector2.addState(new int[] { -android.R.attr.state_checked }, disable2);
            selector2.setBounds(0,0,(int)size,(int)size);

            RadioButton secondTab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.theme_store_tab_radio_button_layout, tabGroup, false);
            // second tab
            secondTab.setId(R.id.wallpaper_tab);
            tabGroup.addView(secondTab);
            // wallpaper_tab
            secondTab.setText(R.string.play_wallpaper_tab_title);
            selector2.setBounds(0, 0, (int) size, (int) size);
            secondTab.setCompoundDrawablePadding(0);
            secondTab.setCompoundDrawables(null, selector2, null, null);

        }
        // The tab extra is read here, after the tabs are built, and matched against the adapter's
        // tab titles below.
        this.initialTab = getIntent() != null? getIntent().getStringExtra("EXTRA_TAB_STRING"): null;
        // select the page and tab named by the intent, the first one otherwise
        {
            ThemePagerAdapter adapter = this.pagerAdapter;
            String tabId = this.initialTab;
            int index = 0;

            // The first tab whose title equals the extra wins. No extra or no match leaves index
            // 0.
            if (tabId != null && adapter != null) {
                for (int i = 0; i < adapter.tabs.size(); i++) {
                    ThemeTabInfo elem = adapter.tabs.get(i);
                    if (elem.title.equals(tabId)) {
                        index = i;
                        break;
                    }
                }
            }
            ViewPager2 myViewPager = this.viewPager;
            ThemePagerAdapter myAdapter = myViewPager == null ? null : (ThemePagerAdapter) myViewPager.getAdapter();
            int len;
            if (myAdapter != null) {
                // The page is set only when the index is inside the adapter's tab list, with no
                // scroll animation.
                if (index >= 0) {
                    len = myAdapter.tabs.size();
                    if(index < len) {
                        myViewPager.setCurrentItem(index, false);
                    }
                }
            }
            // Index 1 checks the wallpaper tab and any other index checks the theme tab. E.g. a
            // title matching at position 1 shows page 1 with the wallpaper tab checked.
            index = index == 1? R.id.wallpaper_tab: R.id.theme_tab;
            tabGroup.check(index);
        }
        // setupFoldingFeatureListener
        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(androidx.window.layout.WindowInfoTracker.getOrCreate(this));
        // Layout updates reach layoutListener on the main thread. The same listener is removed in
        // onDestroy.
        windowInfoTracker.addWindowLayoutInfoListener(
                this, androidx.core.content.ContextCompat.getMainExecutor(this), layoutListener);
    }
    @Override
    public final void onDestroy() {
       if(windowInfoTracker!=null) {
           windowInfoTracker.removeWindowLayoutInfoListener(layoutListener);
       }
       super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The pause and resume calls pair up with the analytics SDK's session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public static void startTab(Context paramContext, String openTab, boolean isShowDialog) {
        Intent localIntent = new Intent(paramContext, KKStoreTabHostActivity.class);
        // NEW_TASK lets a non-activity context start this screen. The extras are the ones onCreate
        // reads.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("show_dialog_key", isShowDialog);
        if (openTab != null) {
            localIntent.putExtra("EXTRA_TAB_STRING", openTab);
        }
        paramContext.startActivity(localIntent);
    }
}
