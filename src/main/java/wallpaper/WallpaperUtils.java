package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.view.WindowManager;

import app.iconpack2.WallpaperCache;
import app.ui.layout.ThreadPoolManager;
import app.weather.DispatchRunnable;

/**
 * Sets a picture file as the wallpaper: sized for the screen, scaled to cover it, applied, and
 * the size kept for the wallpaper cropper.
 */
public final class WallpaperUtils {
    /** Twice the short side of the screen wide (the scrolling width) and the long side high. */
    public static PointF getScreenSize(WindowManager windowManager) {
        Point realSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(realSize);
        float minDim = Math.min(realSize.x, realSize.y);
        // A 1080x2400 screen gives 2160 by 2400 in either orientation.
        return new PointF(Math.max(minDim * 2.0f, minDim), Math.max(realSize.x, realSize.y));
    }

    /** The bitmap scaled to cover size; size then holds the result's size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, PointF size) {
        // With a null bitmap the result is null and size is left as it was.
        return bitmap == null ? null : WallpaperCache.cropToAspect(bitmap, size);
    }

    /** Applies the bitmap as the home and lock wallpaper, off the main thread. */
    public static void applyWallpaper(Context context, Bitmap bitmap, PointF size) {
        if (bitmap == null) {
            return;
        }
        WallpaperManager wpm = WallpaperManager.getInstance(context.getApplicationContext());
        DispatchRunnable task = new DispatchRunnable(wpm, 17, size, bitmap);
        // On the main thread the work is moved to the pool; on any other thread it runs inline,
        // and the caller waits until it is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPoolManager.execute(task);
        } else {
            task.run();
        }
    }

    /** Keeps the wallpaper size where the wallpaper cropper reads it. */
    public static void storeScreenSize(Context context, PointF size) {
        // Sizes are cut to whole pixels. commit writes at once and blocks the caller, so the
        // cropper can read the values right away.
        context.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", Context.MODE_PRIVATE).edit()
                .putInt("wallpaper_default.width", (int) size.x)
                .putInt("wallpaper_default.height", (int) size.y).commit();
    }
}
