/*
 * Lets the user crop a wallpaper image and pick how it will scroll. onCreate takes the image from
 * one of two sources: the intent's data URI, which is decoded straight into originalBitmap, or a
 * serialized WallpaperItem extra. For the extra, the item's image URL is loaded through Glide into
 * a WallpaperCropTarget, and setControlsEnabled shows the loading state meanwhile. The picture's
 * proportions then preselect a crop type and aspect ratio on the CropImageView, and the crop-type
 * group and the set button pass later actions to their listeners. Two static helpers write a
 * bitmap or copied content into the FileUtils.wallpaperDir cache.
 */
package com.welrovan.lib.theme;

import android.app.ActionBar;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.welrovan.lib.theme.cropwindow.CropOverlayView;
import com.welrovan.lib.theme.view.CropImageView;
import com.s22.launcher.LauncherHandler;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import search.CropTypeListener;

import app.wallpaper2.WallpaperCropTarget;
import app.wallpaper2.WallpaperCropperClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import app.model.WallpaperItem;

import app.iconpack.FileUtils;
import app.net.AppUtils;
import app.ui.layout.AppConfig;

public class WallpaperCropperActivity extends AppCompatActivity {
   public static final int DEFAULT_FLAGS;
   public WallpaperManager wallpaperManager;
   public RadioGroup cropTypeGroup;
   public CropImageView cropImageView;
   /**
    * Image decoded from the intent URI in onCreate; it stays null when the wallpaper comes from a
    * WallpaperItem, which also skips the ratio-based choice of crop type.
    */
   public Bitmap originalBitmap;
   /**
    * Read by setControlsEnabled: while it is null, passing true keeps the controls disabled and
    * the loading view shown.
    */
   public Bitmap pendingBitmap;
   public Uri wallpaperUri;
   public WallpaperItem wallpaperData;
   public RadioButton staticTypeButton;
   public RadioButton staticScrollTypeButton;
   public RadioButton scrollTypeButton;
   public LauncherHandler setupListener;
   public final CropTypeListener cropTypeListener;
   /**
    * Attached to the set-wallpaper text view; the toolbar navigation uses the same listener class,
    * created with 0 instead of 1.
    */
   public final WallpaperCropperClickListener setClickListener;
   public View loadingView;

   static {
      DEFAULT_FLAGS = 0;
   }

   public WallpaperCropperActivity() {
      this.originalBitmap = null;
      this.pendingBitmap = null;
      this.cropTypeListener = new CropTypeListener(this, 2);
      this.setClickListener = new WallpaperCropperClickListener(this, 1);
   }

   /**
    * Writes the bitmap at JPEG quality 100 to two files named after the item: name.jpg in
    * wallpaperDir and name.png in its thumb folder. Failures while opening or compressing are only
    * printed; the declared IOException can come from flush or close in the finally block.
    */
   public static void saveBitmap(Bitmap bitmap, WallpaperItem wallpaperItem) throws IOException {
      // mkdirs also creates wallpaperDir when it is missing, as on a fresh install, so the thumb
      // folder exists before either file is opened.
      File thumbDir = new File(FileUtils.wallpaperDir + "thumb/");
      if (!thumbDir.exists()) {
         thumbDir.mkdirs();
      }
      File cacheDir = new File(FileUtils.wallpaperDir);
      if (!cacheDir.exists()) {
         cacheDir.mkdir();
      }
      String jpgFileName = wallpaperItem.name + ".jpg";
      String pngFileName = wallpaperItem.name + ".png";
      File jpgFile = new File(cacheDir, jpgFileName);
      File pngFile = new File(thumbDir, pngFileName);
      // Both start as null so that the finally block closes only the streams that were opened; if
      // opening the second one fails, the first is still closed.
      FileOutputStream jpgOut = null;
      FileOutputStream pngOut = null;
      try {
         jpgOut = new FileOutputStream(jpgFile);
         pngOut = new FileOutputStream(pngFile);
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpgOut);
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, pngOut);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (pngOut != null) {
            pngOut.flush();
            pngOut.close();
         }
         if (jpgOut != null) {
            jpgOut.flush();
            jpgOut.close();
         }
      }
   }

   /**
    * Copies the content behind a URI into wallpaperDir under its display name, saving a small
    * thumbnail first. It does nothing when the URI is null or a file of that name is already
    * cached.
    */
   public static void copyUriToCache(Context context, Uri uri) {
      ParcelFileDescriptor pfd;
      if (uri != null) {
         String displayName;
         String[] columns = new String[]{"_display_name"};
         ContentResolver contentResolver = context.getContentResolver();
         Cursor cursor = contentResolver.query(uri, columns, null, null, null);
         if (cursor == null || !cursor.moveToFirst()) {
            displayName = "";
         } else {
            displayName = cursor.getString(0);
         }
         // getName strips any directory part that the provider returns, so the cached file lands
         // directly in wallpaperDir.
         if (displayName != null) {
            displayName = new File(displayName).getName();
         }
         String cachedPath = FileUtils.wallpaperDir + displayName;
         File cachedFile = new File(FileUtils.wallpaperDir + displayName);
         if (!cachedFile.exists()) {
            // Generate thumbnail
            try {
               pfd = context.getContentResolver().openFileDescriptor(uri, "r");
               BitmapFactory.Options options = new BitmapFactory.Options();
               // The first pass reads only the dimensions, so the sample size can be chosen before
               // the full decode.
               options.inJustDecodeBounds = true;
               BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
               int originalHeight = options.outHeight;
               int originalWidth = options.outWidth;
               DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
               int targetWidth = (int) (180 * displayMetrics.density);
               int targetHeight = (int) (150 * displayMetrics.density);
               // Integer division picks the larger shrink factor. Example: density 2 gives a 360
               // by 300 target, and a 4000 by 3000 image gives max(3000/300, 4000/360) = max(10,
               // 11) = 11. An image smaller than the target gives 0, which the decoder treats like
               // 1.
               options.inSampleSize = Math.max(originalHeight / targetHeight, originalWidth / targetWidth);
               options.inJustDecodeBounds = false;
               Bitmap thumbnail = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
               // A name without a dot makes substring throw here; like any other thumbnail failure
               // it is swallowed, and the copy below still runs.
               FileUtils.saveThumbnail(thumbnail, displayName.substring(0, displayName.lastIndexOf(".")) + ".png");
            } catch (Exception e) {
               // Ignore
            }
            // The pair holds the input stream and an HTTP connection; when the connection is
            // non-null it is disconnected after the copy.
            Pair<InputStream, HttpURLConnection> pair = FileUtils.openInputStream(context, uri);
            InputStream in = pair.first;
            HttpURLConnection connection = pair.second;
            OutputStream out = null;
            try {
               cachedFile = new File(cachedPath);
               // Checked again just before writing, so an existing file is never overwritten.
               if (!cachedFile.exists()) {
                  out = new FileOutputStream(cachedFile);
                  int length;
                  byte[] buffer = new byte[2048];
                  while ((length = in.read(buffer)) > 0) {
                     out.write(buffer, 0, length);
                  }
                  out.flush();
               }
            } catch (Exception e) {
               e.printStackTrace();
               // A partial file is deleted only if it was opened for writing here, so a file that
               // already existed is never removed.
               if (out != null) {
                  AppUtils.closeOutputQuietly(out);
                  cachedFile.delete();
               }
            } finally {
               AppUtils.closeOutputQuietly(out);
               AppUtils.closeStreamQuietly(in);
            }
            if (connection != null) {
               connection.disconnect();
            }
         }
      }
   }

   /**
    * Passing true while pendingBitmap is still null puts the screen into its loading state: the
    * crop-type group and the static and scroll buttons are disabled and the loading view is shown.
    * Passing false, or true once a pending bitmap exists, re-enables them and hides the loading
    * view.
    */
   public final void setControlsEnabled(boolean controlsEnabled) {
      if (controlsEnabled && pendingBitmap == null) {
         cropTypeGroup.setEnabled(false);
         staticTypeButton.setEnabled(false);
         scrollTypeButton.setEnabled(false);
         loadingView.setVisibility(View.VISIBLE);
      } else {
         cropTypeGroup.setEnabled(true);
         staticTypeButton.setEnabled(true);
         scrollTypeButton.setEnabled(true);
         loadingView.setVisibility(View.GONE);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      EdgeToEdge.enable(this);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.play_wallpaper_cropper_activity);
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      AppConfig.applyStatusBarStyle(getWindow());
      AppConfig.applyNavigationBarStyle(getWindow());
      AppConfig.applyDecorViewStyle(getWindow().getDecorView());
      toolbar.setBackgroundColor(Color.TRANSPARENT);
      Drawable navigationIcon = toolbar.getNavigationIcon();
      // The theme's colorOnSurface tints the navigation icon and the title; 0 is used when the
      // attribute is absent.
      TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.colorOnSurface});
      int color = typedArray.getColor(0, 0);
      typedArray.recycle();
      if (navigationIcon != null) {
         navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
      }
      toolbar.setTitleTextColor(color);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbar.setNavigationOnClickListener(new WallpaperCropperClickListener(this, 0));
      toolbar.setTitle("Edit wallpaper");
      staticTypeButton = findViewById(R.id.static_type);
      // An empty StateListDrawable draws nothing, which hides the radio circle on each type
      // button.
      staticTypeButton.setButtonDrawable(new StateListDrawable());
      staticScrollTypeButton = findViewById(R.id.static_scroll_type);
      staticScrollTypeButton.setButtonDrawable(new StateListDrawable());
      scrollTypeButton = findViewById(R.id.scroll_type);
      scrollTypeButton.setButtonDrawable(new StateListDrawable());
      wallpaperManager = WallpaperManager.getInstance(this);
      cropImageView = findViewById(R.id.CropImageView);
      setupListener = new LauncherHandler(this, 5);
      wallpaperUri = getIntent().getData();
      // The two sources are handled separately: a data URI is decoded here, while a WallpaperItem
      // extra is fetched with Glide further down.
      wallpaperData = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
      if (wallpaperUri != null) {
         try {
            ParcelFileDescriptor parcelDescriptor = getContentResolver().openFileDescriptor(wallpaperUri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Downsample to the screen size on low-memory devices
            if (AppUtils.totalMemory < 1000000L) {
               options.inJustDecodeBounds = true;
               BitmapFactory.decodeFileDescriptor(parcelDescriptor.getFileDescriptor(), null, options);
               int imageWidth = options.outWidth;
               int imageHeight = options.outHeight;
               options.inSampleSize = (imageWidth > AppUtils.screenWidth || imageHeight > AppUtils.screenHeight) ? Math.max(imageWidth / AppUtils.screenWidth, imageHeight / AppUtils.screenHeight) : 1;
               options.inJustDecodeBounds = false;
            }
            originalBitmap = BitmapFactory.decodeFileDescriptor(parcelDescriptor.getFileDescriptor(), null, options);
            cropImageView.setImageBitmap(originalBitmap);
         } catch (Exception e) {
            // finish only schedules the close, so onCreate keeps running with a null bitmap and
            // shows the error toast below.
            finish();
         }
         if (originalBitmap == null) {
            Toast.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
         }
         cropImageView.setImageBitmap(originalBitmap);
      }
      cropTypeGroup = findViewById(R.id.croppertype);
      cropTypeGroup.setOnCheckedChangeListener(cropTypeListener);
      loadingView = findViewById(R.id.watting);
      if (wallpaperData != null) {
         WallpaperCropTarget wallpaperCropTarget = new WallpaperCropTarget(this, cropImageView);
         // Integer.MIN_VALUE requests the original image size
         Glide.with(this).load(wallpaperData.imageUrl)
                 .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                 .into(wallpaperCropTarget);
         // Called after the request starts, so the loading view stays up until the target delivers
         // the image.
         setControlsEnabled(true);
      }
      CropOverlayView cropOverlayView = cropImageView.cropOverlayView;
      // The crop window is reset after the setting changes, but only once the overlay is
      // initialized and has an image rectangle to fit.
      cropOverlayView.fixedAspectRatio = true;
      if (cropOverlayView.initialized) {
         cropOverlayView.resetCropWindow(cropOverlayView.imageRect);
         cropOverlayView.invalidate();
      }
      if (originalBitmap != null) {
         float bitmapRatio = (float) originalBitmap.getWidth() / (float) originalBitmap.getHeight();
         // Images narrower than 2:3 get the static scroll type with a crop 1.1 screen widths wide;
         // wider images get the scroll type spanning two screen widths. Example: a 1080 by 2400
         // image has ratio 0.45, so on a 1080 by 2400 screen the aspect becomes 1188 by 2400.
         if (bitmapRatio < 0.667F) {
            staticScrollTypeButton.setChecked(true);
            cropImageView.setAspectRatio((int) (AppUtils.screenWidth * 1.1), AppUtils.screenHeight);
         } else {
            scrollTypeButton.setChecked(true);
            cropImageView.setAspectRatio(AppUtils.screenWidth * 2, AppUtils.screenHeight);
         }
      }
      CropOverlayView overlayView = cropImageView.cropOverlayView;
      // Uses the same reset pattern as above, so the new guideline mode is drawn at once.
      overlayView.guidelinesMode = 0;
      if (overlayView.initialized) {
         overlayView.resetCropWindow(overlayView.imageRect);
         overlayView.invalidate();
      }
      ((TextView) findViewById(R.id.wallpaperset)).setOnClickListener(setClickListener);
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      if (getActionBar() != null) {
         ActionBar actionBar = getActionBar();
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(false);
      }
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem menuItem) {
      // The home item becomes a back press and is still passed on to the superclass.
      if (menuItem.getItemId() == android.R.id.home) {
         onBackPressed();
      }
      return super.onOptionsItemSelected(menuItem);
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Paired with the call in onResume so that the analytics library can count the time spent on
      // this screen.
      MobclickAgent.onPause(this);
   }

   @Override
   public final void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }
}
