/*
 * Keeps a 1/16-size blurred copy of the system wallpaper in static state and hands out slices of
 * it sized to the screen, for use behind launcher pages. refreshWallpaperCache must run first:
 * until it has, getWallpaperTile returns null. It also clears tileCache, so slices cut from an
 * older wallpaper are not reused. cropToAspect scales a chosen bitmap to cover a target size, and
 * applyWallpaper sets that bitmap as the system wallpaper and passes it to BlurHelper.
 */
package app.iconpack2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import androidx.collection.ArrayMap;

import com.s22.launcher.ImageBlurrer;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import app.blur.BlurHelper;

import app.launcher.util.FileUtils;
import app.launcher.util.LauncherUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class WallpaperCache {

    public static Bitmap scaledWallpaper = null;
    public static final ArrayMap<Integer, Bitmap> tileCache = new ArrayMap<>();
    public static int tileCount;
    public static boolean fitsScreenWidth = false;

    public static void refreshWallpaperCache(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            return;
        }

        Drawable wallpaperDrawable = null;

        try {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wallpaperDrawable instanceof BitmapDrawable) {
            Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            if (wallpaper == null || wallpaper.isRecycled()) {
                // Reload the wallpaper when the loaded bitmap is missing or recycled
                wallpaperManager.forgetLoadedWallpaper();
                wallpaperDrawable = wallpaperManager.getDrawable();

                if (wallpaperDrawable instanceof BitmapDrawable) {
                    wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                    if (wallpaper == null || wallpaper.isRecycled()) {
                        return;
                    }
                } else {
                    return;
                }
            }

            // Each side is divided by 16 below, so anything under 16 pixels would give a zero-size
            // bitmap.
            if (wallpaper.getWidth() < 16 || wallpaper.getHeight() < 16) {
                return;
            }

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Only ever set to true here, never back to false; once set, getWallpaperTile returns
            // one fixed left-aligned slice instead of scrolling tiles.
            if (wallpaper.getWidth() <= metrics.widthPixels) {
                fitsScreenWidth = true;
            }

            // Downscale the wallpaper by 16 before blurring it
            Bitmap result = Bitmap.createBitmap(
                    (int) (wallpaper.getWidth() / 16f),
                    (int) (wallpaper.getHeight() / 16f),
                    Bitmap.Config.ARGB_8888);
            // For a 1080x2400 wallpaper the result is 67x150, since 1080/16 = 67.5 truncates to
            // 67; the canvas scale fits the whole wallpaper into it with filtering on.
            Canvas canvas = new Canvas(result);
            canvas.scale(1 / 16f, 1 / 16f);
            Paint paint1 = new Paint();
            paint1.setFlags(Paint.FILTER_BITMAP_FLAG);

            canvas.drawBitmap(wallpaper, 0, 0, paint1);

            // The blurred small copy replaces the cached one, and all tiles cut from the previous
            // copy are dropped.
            scaledWallpaper = ImageBlurrer.IconFactory.blur(result, 4);
            tileCache.clear();
        }
    }

    /**
     * Scales uniformly so the bitmap covers the target size held in fvWallpaperOffsets, then
     * writes the result's real size back into that same point. A bitmap no wider than half the
     * target width is scaled to cover only half of it. Example: 1000x2000 against 1080x2400 gives
     * scale max(1.08, 1.2) = 1.2, so 1200x2400.
     */
    public static Bitmap cropToAspect(Bitmap bitmap, PointF fvWallpaperOffsets) {
        float scale;
        if (bitmap.getWidth() <= fvWallpaperOffsets.x / 2) {
            scale = Math.max(fvWallpaperOffsets.x / 2 / bitmap.getWidth(),
                    fvWallpaperOffsets.y / bitmap.getHeight());
        } else {
            scale = Math.max(fvWallpaperOffsets.x / bitmap.getWidth(),
                    fvWallpaperOffsets.y / bitmap.getHeight());
        }

        Matrix transformation = new Matrix();
        transformation.setScale(scale, scale);
        int targetWidth = (int) (bitmap.getWidth() * scale);
        int targetHeight = (int) (bitmap.getHeight() * scale);
        int translateX;
        if (targetWidth <= fvWallpaperOffsets.x) {
            translateX = 0;
        } else {
            translateX = (int) ((targetWidth - fvWallpaperOffsets.x) / 2);
        }
        int translateY = (int) ((targetHeight - fvWallpaperOffsets.y) / 2);
        transformation.postTranslate(translateX, translateY);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformation, true);

        // The input is recycled whenever a new bitmap comes back, so callers must not use it
        // afterwards.
        if (bitmap != result) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
            }
        }

        fvWallpaperOffsets.x = result.getWidth();
        fvWallpaperOffsets.y = result.getHeight();

        return result;
    }

    public static Bitmap getWallpaperTile(Context context, int tile, int total) {
        if (scaledWallpaper == null) {
            return null;
        }

        int width = scaledWallpaper.getWidth();
        int height = scaledWallpaper.getHeight();

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int screenWidth = metrics.widthPixels;

        int orientation = context.getResources().getConfiguration().orientation;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int navHeight = LauncherFlags.getNavigationBarHeight(context.getResources());
        // Slice width keeps the screen's aspect against the copy's height, counting the navigation
        // bar: a screen 1080 wide and 2280 tall with a 120 bar, on a 150-high copy, gives
        // 1080/2400*150 = 67.5, so 67, capped at the copy's width.
        int wallW = (int)(screenWidth * 1.00f  / (metrics.heightPixels + navHeight) * height);
        wallW = Math.min(wallW, width);

        if(landscape) {
            // Landscape ignores the bar and also shrinks the height to the screen's aspect, capped
            // at the copy's height.
            wallW = (int)(screenWidth * 1.00f  / metrics.heightPixels * height);
            wallW = Math.min(wallW, width);
            height = (int)(metrics.heightPixels * 1.00f / screenWidth * wallW);
            height = Math.min(height, scaledWallpaper.getHeight());
        }

        // These cases return a fresh, uncached slice from the left edge, so no per-page scrolling
        // happens.
        if (landscape || fitsScreenWidth || !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_enable_wallpaper_scrolling", true)) {
            return Bitmap.createBitmap(scaledWallpaper, 0, 0, wallW, height);
        }

        // At least three pages are assumed; a change in page count clears every cached slice,
        // since the offsets depend on it.
        total = Math.max(3, total);

        Bitmap result = null;
        if (tileCount != total) {
            tileCache.clear();
        } else {
            result = tileCache.get(tile);
        }

        tileCount = total;

        if (result != null && !result.isRecycled()) {
            return result;
        }

        // Each page gets a horizontal slice of the blurred wallpaper
        if (total >= 4) {
            // Offsets step in whole pixels, with the division done before the multiply: width 200,
            // wallW 67 and five pages give (133/4)*tile = 33*tile, so tile 2 starts at 66; with
            // three pages the step is 133/3 = 44.
            result = Bitmap.createBitmap(scaledWallpaper,
                    (width - wallW) / (total - 1) * tile, 0, wallW, height);
        } else {
            result = Bitmap.createBitmap(scaledWallpaper,
                    (width - wallW) / total * tile, 0, wallW, height);
        }

        tileCache.put(tile, result);
        return result;
    }

    public static void applyWallpaper(Launcher launcher, Bitmap bitmap, PointF fvWallpaperOffsets) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(launcher.getApplicationContext());
        // Desired dimensions are suggested both before and after the new stream is set.
        wallpaperManager.suggestDesiredDimensions((int) (fvWallpaperOffsets.x), (int) (fvWallpaperOffsets.y));
        ByteArrayOutputStream outputStream = null;
        ByteArrayInputStream inputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            // Set quality to 100 for max quality wallpaper
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            // The bitmap is encoded to JPEG in memory and handed to WallpaperManager as a stream.
            byte[] rawBytesArray = outputStream.toByteArray();
            inputStream = new ByteArrayInputStream(rawBytesArray);
            wallpaperManager.setStream(inputStream);
            // The same bitmap becomes BlurHelper's overlay before its blur is redone.
            BlurHelper provider = BlurHelper.getInstance(launcher);
            provider.overlayBitmap = bitmap;
            provider.applyBlur();
            wallpaperManager.suggestDesiredDimensions((int) (fvWallpaperOffsets.x), (int) (fvWallpaperOffsets.y));
        } catch (IOException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            LauncherUtils.closeQuietly(inputStream);
            LauncherUtils.closeQuietly(outputStream);
        }
    }
}
