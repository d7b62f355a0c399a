package com.s22.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

import wallpaper.WallpaperUtils;

/**
 * Base of the wallpaper picker: the wallpaper size, the image rotation and crop rules, and
 * setting a cropped image as the wallpaper.
 */
public class WallpaperCropActivity extends Activity {

    /**
     * The screen size from WallpaperUtils, truncated to whole pixels.
     */
    public static Point getDefaultWallpaperSize(Resources resources, WindowManager windowManager) {
        PointF size = WallpaperUtils.getScreenSize(windowManager);
        return new Point((int) size.x, (int) size.y);
    }

    /** The image's EXIF rotation in degrees, read from the path, the resource or the Uri given. */
    public static int getRotationFromExif(String path, Resources resources, int resId, Context context, Uri uri) {
        // Declared outside the try so that finally can close it on every path.
        InputStream in = null;
        try {
            if (path != null) {
                return new ExifInterface(path).getRotationDegrees();
            }
            // A file path wins over a resource or Uri; this task exists only to open one of those
            // two inputs.
            WallpaperCropTask input = new WallpaperCropTask(context, resources, resId, null, 0, 0, 0, false, false, null);
            input.inputUri = uri;
            in = input.openInput();
            // No readable input counts as no rotation.
            return in == null ? 0 : new ExifInterface(in).getRotationDegrees();
        } catch (Exception e) {
            // Any failure reading EXIF also gives 0 degrees, so the image is used unrotated.
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The largest rect of the output's aspect inside the image, in image pixels: centred, or at
     * the left edge when leftAligned. For example, 4000x2000 to 1080x1920 gives 1125 wide,
     * from x 1437.5.
     */
    public static RectF getMaxCropRect(int inWidth, int inHeight, int outWidth, int outHeight, boolean leftAligned) {
        RectF cropRect = new RectF(0, 0, inWidth, inHeight);
        // With a zero or negative size on either side, the whole image is the crop.
        if (inWidth <= 0 || inHeight <= 0 || outWidth <= 0 || outHeight <= 0) {
            return cropRect;
        }
        float outAspect = outWidth / (float) outHeight;
        // An image wider than the output keeps its full height and loses its sides; otherwise it
        // keeps its full width and loses top and bottom.
        if (inWidth / (float) inHeight > outAspect) {
            float width = inHeight * outAspect;
            cropRect.left = leftAligned ? 0 : (inWidth - width) / 2;
            cropRect.right = cropRect.left + width;
        } else {
            // For example, 1000x2000 to 1920x1080 gives 562.5 high, from y 718.75; leftAligned
            // plays no part here, so this cut is always centred.
            float height = inWidth / outAspect;
            cropRect.top = (inHeight - height) / 2;
            cropRect.bottom = cropRect.top + height;
        }
        return cropRect;
    }

    public static Bitmap createThumbnail(Point size, Context context, Uri uri, byte[] imageBytes, Resources resources, int resId, int rotation, boolean leftAligned) {
        WallpaperCropTask task = new WallpaperCropTask(context, resources, resId, null, rotation, size.x, size.y, false, false, null);
        task.inputUri = uri;
        task.inputBytes = imageBytes;
        Point bounds = task.getImageBounds();
        // Null when the image cannot be opened or has no readable size.
        if (bounds == null) {
            return null;
        }
        // The crop is cut before the rotation, so a quarter turn cuts the turned aspect.
        boolean turned = rotation % 180 != 0;
        // The cut keeps the output's aspect with width and height swapped under a quarter turn.
        RectF cropRect = getMaxCropRect(bounds.x, bounds.y, turned ? size.y : size.x, turned ? size.x : size.y, leftAligned);
        task.init(cropRect, rotation, size.x, size.y, false, false, null);
        return task.cropBitmap();
    }

    /** Crops the image at uri to the wallpaper, sets it, hands the cropped bytes on and finishes. */
    public void setWallpaper(Uri uri, ProfileHolder onBitmapCropped) {
        // The EXIF rotation is read from the Uri before the task decodes the image.
        int rotation = getRotationFromExif(null, null, 0, this, uri);
        WallpaperCropTask task = new WallpaperCropTask();
        task.context = this;
        task.inputUri = uri;
        // An out size of 0 turns scaling off, so the crop is set at full size; the wallpaper is
        // set and the bytes are kept.
        task.init(null, rotation, 0, 0, true, true, null);
        task.onBitmapCropped = onBitmapCropped;
        // Reads only the image header, on the calling thread, to report the size.
        Point bounds = task.getImageBounds();
        // Under a quarter turn the size is swapped to match the image as set.
        if (bounds != null && rotation % 180 != 0) {
            bounds = new Point(bounds.y, bounds.x);
        }
        // onEndRunnable runs after the background work ends, whether or not it succeeded; bounds
        // is null when the size could not be read.
        task.onEndRunnable = new BindCallbackTask(18, this, bounds);
        task.execute();
    }

    /** Keeps the wallpaper size (0 for the default size) and finishes with RESULT_OK. */
    public void finishWithResult(int width, int height) {
        // Only a positive size is stored; otherwise the stored default size is removed.
        if (width > 0 && height > 0) {
            WallpaperUtils.storeScreenSize(this, new PointF(width, height));
        } else {
            // commit writes before finish, so the removal is on disk when the activity ends.
            getSharedPreferences("com.android.launcher3.WallpaperCropActivity", Context.MODE_PRIVATE).edit()
                    .remove("wallpaper_default.width")
                    .remove("wallpaper_default.height").commit();
        }
        setResult(RESULT_OK);
        finish();
    }
}
