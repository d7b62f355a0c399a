/*
 * Wallpaper tab of the theme store, showing an online page and a local page in a ViewPager whose
 * position is mirrored on a ThemeTab indicator through currentPage. onTabViewCreated builds both
 * page views, sets up the local grid and its receivers, adds pages and tabs, and registers the
 * fragment's own receiver. It then starts WpaperConfigService with the stored wallpaper version.
 * onTabStarted rebuilds the online grid adapter once per load and refreshes when needsRefresh is
 * set. onDestroy unregisters the receivers, and onActivityResult passes a picked image to the
 * cropper.
 */
package app.theme.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.ThemeOnlineView;
import com.welrovan.lib.theme.ThemeTab;
import com.welrovan.lib.theme.WallpaperCropperActivity;
import com.welrovan.lib.theme.WallpaperLocalView;
import com.welrovan.lib.theme.WallpaperOnLineView;
import com.welrovan.lib.theme.config.WpaperConfigService;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.LocalItemListener;

import app.collections.TaskRunnable;
import app.iconpack.FileUtils;
import app.model.WallpaperItem;
import app.net.AppUtils;
import app.ui.layout.AppConfig;
import app.wallpaper.adapter.MultiPagerAdapter;
import app.wallpaper2.SpacingItemDecoration;
import app.wallpaper2.WallpaperGridAdapter;
import app.wallpaper2.WallpaperRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperFragment extends ThemeTabBaseFragment implements ViewPager.OnPageChangeListener {
   private static final String TAG = "WallpaperFragment";

   public ViewPager viewPager;
   public ThemeTab tabLayout;
   public View geomView;

   /**
    * Page views in tab order, online at index 0 and local at index 1; the same indexes are given
    * to the tabs and their PagerTabListener.
    */
   public final ArrayList<View> pages = new ArrayList<>();
   /**
    * Index of the shown page; selectPage compares against it so selecting the current page again
    * does nothing.
    */
   public int currentPage;

   public WallpaperLocalView localView;
   public WallpaperOnLineView onlineView;

   /**
    * Receiver for the online-wallpaper and theme-download broadcasts; stays null unless
    * onTabViewCreated ran with an activity attached.
    */
   public LocalItemListener receiver;


   @Override
   public View createTabView(LayoutInflater inflater, ViewGroup container) {
      return inflater.inflate(R.layout.theme_tab_activity, container, false);
   }

   @Override
   public void onTabStarted() {
      // The adapter is rebuilt only while loaded is true, and loaded is cleared at the end, so
      // this runs once until it is set again.
      if (onlineView != null && onlineView.loaded) {
         onlineView.loadConfig();
         if (onlineView.wallpaperAdapter != null) {
            // The previous adapter's inflater, each item's strings and its list are nulled before
            // a new adapter takes its place.
            WallpaperGridAdapter oldAdapter = onlineView.wallpaperAdapter;
            oldAdapter.inflater = null;
            for (WallpaperItem item : oldAdapter.items) {
               item.name = null;
               item.thumbUrl = null;
               item.imageUrl = null;
            }
            oldAdapter.items.clear();
            oldAdapter.items = null;
         }
         ArrayList<WallpaperItem> mWallpaperConfigs = onlineView.wallpaperConfigs;
         WallpaperGridAdapter adapter = new WallpaperGridAdapter();
         Context context = onlineView.context;
         adapter.context = context;
         new HashMap<>();
         adapter.items = mWallpaperConfigs;
         // Example: screenWidth 1080, density 3 and 3 columns give (1080 - 4*10*3)/3 = 320, so
         // itemHeight = (int)(320*0.8) = 256.
         int columns = context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
         // cell width minus 10dp spacing per gap, scaled to 80% for the item height
         adapter.itemHeight = (int) ((int) ((AppUtils.screenWidth - (columns + 1) * 10 * AppUtils.density) / columns) * 0.8F);
         adapter.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
         onlineView.wallpaperAdapter = adapter;
         onlineView.binding.gridView.setAdapter(onlineView.wallpaperAdapter);
         onlineView.loaded = false;
      }

      // needsRefresh is cleared after one pass, even when onlineView is null.
      if (needsRefresh) {
         if (onlineView != null) {
            onlineView.refreshWallpapers();
         }
         needsRefresh = false;
      }
   }

   @Override
   public void onTabPaused() {
      // Analytics pause and resume follow the tab's own pause and resume; both are skipped while
      // detached.
      if (getActivity() != null) {
         MobclickAgent.onPause(getActivity());
      }
   }

   @Override
   public void onTabResumed() {
      if (getActivity() != null) {
         MobclickAgent.onResume(getActivity());
      }
   }

   @Override
   public void onTabViewCreated(View root, Bundle icicle) {
      if (getActivity() != null) {
         // Both page views are created only with an activity attached; without one, pages stays
         // empty and the pager shows nothing.
         localView = new WallpaperLocalView(getActivity(), null);
         String storageRoot = com.welrovan.lib.theme.KKStoreTabHostActivity.storageRoot;
         onlineView = new WallpaperOnLineView(getActivity(), null);

         WallpaperLocalView local = localView;
         Activity activity = local.activity;
         // The local view's listener receives theme install updates and wallpaper changes; it is
         // unregistered in onDestroy.
         ContextCompat.registerReceiver(activity, local.itemListener, new IntentFilter("action_theme_install_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
         ContextCompat.registerReceiver(activity, local.itemListener, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);
         new Thread(new TaskRunnable(local, 24)).start();
         local.wallpaperPath = FileUtils.getWallpaperPath();
         local.placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));
         local.recyclerView = (RecyclerView) local.findViewById(R.id.photo_rv);
         DisplayMetrics displayMetrics = local.getResources().getDisplayMetrics();
         int spacing = AppConfig.dpToPx(10.0F, displayMetrics);
         local.spanCount = local.getContext().getResources().getInteger(R.integer.theme_gire_wallpaper_column);
         // Using the shorter screen side keeps the item size the same in both orientations.
         // Example: 1080 px, 3 columns and 30 px spacing give (1080 - 4*30)/3 = 320 wide and 256
         // high.
         int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
         local.itemWidth = (min - (local.spanCount + 1) * spacing) / local.spanCount;
         local.itemHeight = (int) (local.itemWidth * 0.8F);
         local.adapter = new WallpaperRecyclerAdapter(local);
         int columns = local.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
         // The column count and the spacing decoration use the same resource value as spanCount,
         // so the layout matches the computed item width.
         local.recyclerView.setLayoutManager(new GridLayoutManager(activity, columns));
         local.recyclerView.setAdapter(local.adapter);
         local.recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, columns));
      }

      tabLayout = (ThemeTab) root.findViewById(R.id.indicator_layout);
      viewPager = (ViewPager) root.findViewById(R.id.viewpage);
      geomView = root.findViewById(R.id.geom_wallpaper);


      if (getActivity() != null) {
         String storageRoot = KKStoreTabHostActivity.storageRoot;
         // The online page is added first, so it is index 0 and matches tab 0.
         pages.add(onlineView);

         String title = getActivity().getResources().getString(R.string.play_wallpaper_tab_online);
         tabLayout.addTab(0, title, new PagerTabListener(this, 0));
      }

      if (getActivity() != null) {
         pages.add(localView);

         String storageRoot = KKStoreTabHostActivity.storageRoot;
         String title = getActivity().getResources().getString(R.string.play_wallpaper_tab_local);
         tabLayout.addTab(1, title, new PagerTabListener(this, 1));
      }

      String storageRoot = com.welrovan.lib.theme.KKStoreTabHostActivity.storageRoot;
      // The pager always opens on the online page; selectTab keeps the indicator aligned with it.
      currentPage = 0;

      viewPager.setAdapter(new MultiPagerAdapter(pages));
      viewPager.setCurrentItem(currentPage);
      tabLayout.selectTab(currentPage);
      // Swipes come back through onPageSelected to selectPage, which updates currentPage and the
      // indicator.
      viewPager.setOnPageChangeListener(this);

      // 注册动态广播接收器
      if (getActivity() != null) {
         // One receiver handles both broadcasts. A registration failure is only logged, and the
         // catch around unregistering in onDestroy covers that case.
         receiver = new LocalItemListener(this, 16);
         try {
            IntentFilter intentFilter = new IntentFilter("WALLPAPER_ONLINE_ACTION");
            androidx.core.content.ContextCompat.registerReceiver(getActivity(), receiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

            int defaultValue = com.welrovan.lib.theme.ThemeOnlineView.DEFAULT_STATE;
            IntentFilter themeInstallFilter = new IntentFilter("action_theme_download");
            androidx.core.content.ContextCompat.registerReceiver(getActivity(), receiver, themeInstallFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
         } catch (Exception e) {
            android.util.Log.e(TAG, "Failed to register broadcast receiver");
         }
      }

      if (getActivity() != null) {
         Context context = getActivity();

         int defaultVersion = com.welrovan.lib.theme.config.WpaperConfigService.DEFAULT_VERSION;
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
         // The saved config version (0 if never stored) is sent to the service, which is started
         // explicitly within this package.
         int version = sharedPreferences.getInt("extra_wallpaper_version", 0);
         Intent intent = new Intent(context, WpaperConfigService.class);
         intent.setAction("ACTION_GET_THEME_CONFIG");
         intent.putExtra("extra_wallpaper_version", version);
         intent.setPackage(context.getPackageName());
         context.startService(intent);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Receivers are unregistered from the same activity they were registered on; nulling
      // itemListener keeps a later pass from unregistering it twice.
      if (localView != null) {
         LocalItemListener localReceiver = localView.itemListener;
         if (localReceiver != null) {
            localView.activity.unregisterReceiver(localReceiver);
            localView.itemListener = null;
         }
      }
      if (onlineView != null) {
         // Clearing loaded stops onTabStarted from rebuilding the adapter of a destroyed view.
         onlineView.loaded = false;
      }

      if (getActivity() != null && receiver != null) {
         try {
            getActivity().unregisterReceiver(receiver);
         } catch (Exception e) {
            android.util.Log.e(TAG, "Error unregistering receiver");
         }
      }
   }

   public final void selectPage(int page) {
      // Does nothing when the page is already current or the pager is missing. When a tab triggers
      // this, setCurrentItem fires onPageSelected with the same index, which then finds
      // currentPage already equal and stops.
      if (currentPage != page && viewPager != null) {
         currentPage = page;
         viewPager.setCurrentItem(currentPage);
         tabLayout.selectTab(currentPage);
      }
   }


   @Override
   public void onPageScrolled(int arg0, float arg1, int arg2) {
   }

   @Override
   public void onPageScrollStateChanged(int arg0) {
   }

   @Override
   public void onPageSelected(int index) {
      selectPage(index);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request code 1 with an image URI opens WallpaperCropperActivity on it. It is started from
      // the local view's activity, so the crop result is delivered to that activity.
      if (localView != null && requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
         Uri uri = data.getData();
         if (uri != null) {
            Activity activity = localView.activity;
            Intent cropIntent = new Intent(activity, WallpaperCropperActivity.class);
            cropIntent.setData(uri);
            activity.startActivityForResult(cropIntent, 1);
         }
      }
   }

}
