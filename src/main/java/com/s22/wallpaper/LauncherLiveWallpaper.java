/*
 * Shows a grid of wallpaper choices sized from the screen density, and opens the wallpaper package
 * when a cell is tapped. onCreate stores the display density in the static density field before it
 * attaches WallpaperAdapter, because getView uses that value to size each cell. The grid has one
 * cell per entry in gridIconResIds, and each cell takes its title from effectTitleResIds at the
 * same position. createItems is separate from the grid and builds WallpaperItem records from three
 * parallel arrays. onResume and onPause report the activity's visibility to MobclickAgent.
 */
package com.s22.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import utils.PackageUtils;

public class LauncherLiveWallpaper extends Activity {

  public final class WallpaperAdapter extends BaseAdapter {
    public WallpaperAdapter() {
    }

    @Override
    public final int getCount() {
      // The cell count comes from gridIconResIds, which has one entry, so getView and the click
      // handler only ever receive position 0.
      return getGridIconResIds().length;
    }

    @Override
    public final Object getItem(int position) {
      return Integer.valueOf(getGridIconResIds()[position]);
    }

    @Override
    public final long getItemId(int position) {
      return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // A cell is filled in only when it is first inflated, so a recycled convertView comes back
      // unchanged, with the icon and title it was built with.
      if(convertView == null) {
        convertView = View.inflate(LauncherLiveWallpaper.this, R.layout.wallpaper_item, null);
        // Sizes are in dp scaled by density and truncated by the int cast, e.g. density 1.5 gives a
        // 195x157 px cell (105*1.5=157.5) and a 135x135 px icon.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams((int)(density*130), (int)(density*105));
        convertView.setLayoutParams(param);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.kk_wallpaper_icon);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams((int)(density*90), (int)
            (density*90));
        imageView.setLayoutParams(layoutParam);
        imageView.setImageResource(getGridIconResIds()[position]);
        ((TextView)convertView.findViewById(R.id.kk_wallpaper_name)).setText(getEffectTitleResIds()
            [position]);
      }
      return convertView;
    }
  }

  public static final class WallpaperItem {
    public int iconRes;
    public int itemType;
    public int titleRes;

    public WallpaperItem() {
      super();
    }
  }

  private static final int[] effectTitleResIds;
  private static final int[] gridIconResIds;
  private static final int[] iconResIds;
  private static final int[] itemTypes;
  public static final int defaultPosition = 0;
  /**
   * This field is static and written in onCreate. It must be set before the grid lays out its
   * cells, because until then it is 0 and every size computed from it is 0.
   */
  public static float density;

  public static ArrayList createItems() {
    ArrayList result = new ArrayList();
    // The bound of 3 matches the length of titleResIds, iconResIds and itemTypes, so index i takes
    // the title, icon and type for one item from the same position in each array.
    for(int i = 0; i < 3; i++) {
      WallpaperItem item = new WallpaperItem();
      item.iconRes = iconResIds[i];
      item.titleRes = titleResIds[i];
      item.itemType = itemTypes[i];
      result.add(item);
    }
    return result;
  }

  private static final int[] titleResIds;

  static {
    titleResIds = (new int[] {
        R.string.wallpaper_sys_grid, R.string.wallpaper_sys_list, R.string.pref_desktop_color_wallpaper_title
    });
    iconResIds = (new int[] {
        R.drawable.editmode_wallpaper_sys_grid, R.drawable.editmode_wallpaper_sys_list, R.drawable.editmode_wallpaper_color
    });
    itemTypes = (new int[] {
        48, 49, 50
    });
    gridIconResIds = (new int[] {
        R.drawable.editmode_wallpaper_sys_grid
    });
    effectTitleResIds = (new int[] {
        R.string.wallpaper_kitkat, R.string.wallpaper_blur, R.string.wallpaper_multi_pictures, R.string.wallpaper_parallax
    });
  }

  public LauncherLiveWallpaper() {
    super();
  }

  static int[] getGridIconResIds() {
    return gridIconResIds;
  }

  static int[] getEffectTitleResIds() {
    return effectTitleResIds;
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.wallpaper);
    DisplayMetrics metric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metric);
    // screen density, used to size the grid items
    density = metric.density;
    GridView grid = (GridView)findViewById(R.id.kk_wallpaper_grid);
    // The adapter is attached after density has been assigned, so the first calls to getView
    // already see the real screen density.
    grid.setAdapter(new WallpaperAdapter());
    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 through 3 all lead to the same action. With a single grid cell, only
        // position 0 can arrive here.
        if (position == 0 || position == 1 || position == 2 || position == 3) {
          int defaultPosition = LauncherLiveWallpaper.defaultPosition;
          Activity activity = LauncherLiveWallpaper.this;
          // Opens the wallpaper package by name, then finishes this activity so that pressing back
          // does not return to the grid.
          PackageUtils.openPackage(activity, "com.s22.wallpaper");
          activity.finish();
        }
      }
    });
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected final void onPause() {
    super.onPause();
    // Paired with the MobclickAgent.onResume call in onResume, so that analytics can tell when
    // this screen is in the foreground.
    MobclickAgent.onPause(this);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
