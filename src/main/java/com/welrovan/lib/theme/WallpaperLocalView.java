/*
 * Tab view that inflates the local wallpaper layout and keeps fields for a recycler grid and its
 * adapter. addResolvedPackages turns resolved theme packages into ThemeInfo entries, each with a
 * wallpaper path in the cache.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

import app.theme.ThemeInfo;
import app.wallpaper2.WallpaperRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.iconpack.FileUtils;

public class WallpaperLocalView extends TabView {
   public static final int DEFAULT_FLAGS;
   public final Activity activity;
   public RecyclerView recyclerView;
   public int itemWidth;
   public int itemHeight;
   public int spanCount;
   /**
    * Holds ThemeInfo objects; addResolvedPackages casts every element and appends to this list, so
    * it must be set before that call.
    */
   public ArrayList wallpaperItems;
   public WallpaperRecyclerAdapter adapter;
   public ArrayList localItems = new ArrayList();
   public ColorDrawable placeholderDrawable;
   public String wallpaperPath;
   public LocalItemListener itemListener = new LocalItemListener(this, 5);

   static {
      DEFAULT_FLAGS = 0;
   }

   public WallpaperLocalView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WallpaperLocalView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The context must be an Activity, or this cast throws.
      activity = (Activity) context;
      LayoutInflater.from(activity).inflate(R.layout.play_wallpaper_local_view, this, true);
   }

   /**
    * Appends one ThemeInfo for each package not already present, comparing package names. Each new
    * entry is added straight away, so a package that appears twice in the input is also added only
    * once.
    */
   public final void addResolvedPackages(PackageManager packageManager, List resolvedPackages) {
      for (int i = 0; i < resolvedPackages.size(); i++) {
         ResolveInfo resolveInfo = (ResolveInfo) resolvedPackages.get(i);
         ArrayList wallpaperItems = this.wallpaperItems;
         boolean isDuplicate = false;
         String packageName = resolveInfo.activityInfo.packageName;
         Iterator items = wallpaperItems.iterator();
         while (true) {
            if (!items.hasNext()) break;
            ThemeInfo themeInfo = (ThemeInfo) items.next();
            if (TextUtils.equals(themeInfo.packageName, packageName)) {
               isDuplicate = true;
               break;
            }
         }
         if (!isDuplicate) {
            ThemeInfo themeInfo = new ThemeInfo();
            themeInfo.name = resolveInfo.activityInfo.loadLabel(packageManager).toString();
            themeInfo.packageName = resolveInfo.activityInfo.packageName;
            // The path is wallpaperDir, then "Cache/", then the app label, then ".jpg"; it is
            // built from the label rather than from the package name.
            themeInfo.wallpaperPath = new StringBuilder().append(FileUtils.wallpaperDir).append("Cache/").append(themeInfo.name).append(".jpg").toString();
            wallpaperItems.add(themeInfo);
         }
      }
   }
}
