/*
 * Tab view that shows online wallpapers in a data-bound grid. loadConfig refills wallpaperConfigs
 * from config text cached in wallpaperDir, switching to a separate fold config on foldable devices
 * and tablets. refreshWallpapers reloads that config and notifies the adapter. Tapping a grid item
 * opens WallpaperCropperActivity with the item's tag as its wallpaper data.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.s22launcher.galaxy.launcher.R;

import app.wallpaper2.WallpaperGridAdapter;
import app.binding.PhotoGridBinding;
import app.iconpack.FileUtils;
import app.net.AppUtils;
import app.ui.layout.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {
   public final PhotoGridBinding binding;
   public final Context context;
   public final ArrayList wallpaperConfigs = new ArrayList();
   public WallpaperGridAdapter wallpaperAdapter;
   public boolean loaded = true;
   /**
    * Set outside this class; when true, the fold config is used even if DeviceUtils reports
    * neither a foldable nor a tablet.
    */
   public static boolean isFoldDevice;

   public WallpaperOnLineView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WallpaperOnLineView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context = context;
      binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.play_wallpaper_online_view, this, true);
      binding.gridView.setOnItemClickListener(this);
   }

   /**
    * Clears the list first, so a missing or empty config leaves it empty; in that case the
    * progress bar's visibility is left unchanged.
    */
   public final void loadConfig() {
      ArrayList arrayList = wallpaperConfigs;
      arrayList.clear();
      FileInputStream stream = null;
      String configFileName = FileUtils.wallpaperDir + "wallpaper_cfg";
      String string = "";
      try {
         stream = new FileInputStream(configFileName);
      } catch (Exception ignored) {
      }
      if (stream != null) {
         try {
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            while (true) {
               String line = reader.readLine();
               if (line == null) break;
               // Lines are joined without separators, so the parser receives the whole file as one
               // string.
               buffer.append(line);
            }
            string = buffer.toString();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            AppUtils.closeStreamQuietly(stream);
         }
      }
      if (!TextUtils.isEmpty(string)) {
         // On these devices the main config only has to be non-empty; its content is replaced by
         // fold_wallpaper_cfg.txt, which is read with the platform default charset. If that file
         // is missing, the list stays empty.
         if (isFoldDevice || DeviceUtils.isFoldableDevice() || DeviceUtils.isTablet()) {
            String configFilePath2 = FileUtils.wallpaperDir;
            String foldWallpaperCfg = configFilePath2 + "fold_wallpaper_cfg.txt";

            FileInputStream is = null;
            StringBuilder sb = new StringBuilder();
            try {
               is = new FileInputStream(foldWallpaperCfg);
               try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                  String line;
                  while ((line = reader.readLine()) != null) {
                     sb.append(line);
                  }
               }
               is.close();
            } catch (FileNotFoundException e) {
               e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            }
            String json = new String(sb);
            if (!TextUtils.isEmpty(json)) {
               ArrayList parsedWallpapers = FileUtils.parseWallpaperList(json);
               arrayList.addAll(parsedWallpapers);
            }
         } else {
            ArrayList parsedWallpapers = FileUtils.parseWallpaperList(string);
            arrayList.addAll(parsedWallpapers);
         }
         // The progress bar stays visible while nothing has been parsed and hides once there are
         // entries.
         binding.progressBar.setVisibility(
                 AppUtils.isCollectionEmpty(arrayList) ? View.VISIBLE : View.GONE
         );
      }
   }

   public final void refreshWallpapers() {
      loadConfig();
      BaseAdapter adapter = wallpaperAdapter;
      // The adapter may not exist yet; loadConfig still refills the list in that case.
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The tapped view's tag must be Serializable, or the cast throws; the cropper reads it back
      // as a WallpaperItem under the wallpaper_data key. The context must be an Activity so that
      // the result for request code 1 can come back.
      Intent intent = new Intent(getContext(), WallpaperCropperActivity.class);
      intent.putExtra("wallpaper_data", (Serializable) view.getTag());
      ((Activity) getContext()).startActivityForResult(intent, 1);
   }
}
