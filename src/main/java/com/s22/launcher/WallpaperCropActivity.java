package com.s22.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.view.WindowManager;

/**
 * Base of the wallpaper picker: the wallpaper size, the image rotation and crop rules, and
 * setting a cropped image as the wallpaper.
 */
public class WallpaperCropActivity extends Activity {

    // TODO(part B): all bodies

    public static Point getDefaultWallpaperSize(Resources resources, WindowManager windowManager) {
        return new Point();
    }

    /** The image's EXIF rotation in degrees, read from the path, the resource or the Uri given. */
    public static int getRotationFromExif(String path, Resources resources, int resId, Context context, Uri uri) {
        return 0;
    }

    public static RectF getMaxCropRect(int inWidth, int inHeight, int outWidth, int outHeight, boolean leftAligned) {
        return new RectF();
    }

    public static Bitmap createThumbnail(Point size, Context context, Uri uri, byte[] imageBytes, Resources resources, int resId, int rotation, boolean leftAligned) {
        return null;
    }

    /** Crops the image at uri to the wallpaper, sets it, hands the cropped bytes on and finishes. */
    public void setWallpaper(Uri uri, ProfileHolder onBitmapCropped) {
    }

    /** Keeps the wallpaper size (0 for the default size) and finishes with RESULT_OK. */
    public void finishWithResult(int width, int height) {
    }
}
