package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s22.launcher.LauncherApplication;

import java.io.File;

/**
 * Bitmaps for icons and folder backgrounds: scaling, and the images the user picked, kept in an
 * "images" folder on external storage or, failing that, in the app's files.
 */
public final class IconFactory {

    public static String getExternalImageDir() {
        File dir = LauncherApplication.instance.getExternalFilesDir("images");
        // Without external storage the path is null, so images go to the app's files.
        return dir != null ? dir.getAbsolutePath() : getInternalImageDir();
    }

    public static String getInternalImageDir() {
        // Joined without a separator, so getStorageDir must end in one.
        return LauncherApplication.getStorageDir() + "images";
    }

    /** The image at path scaled to width x height; null when it is missing or cannot be read. */
    public static Bitmap loadScaledBitmap(int width, int height, String path) {
        if (width <= 0 || height <= 0 || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size; a file that cannot be decoded leaves the size negative, the loop
        // below does not run, and null comes back.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves while both sides stay at or above the target: 4000x3000 for 500x500 samples by 4
        // and decodes 1000x750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Stretched to exactly width x height; the aspect is not kept.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The icon scaled by the factor; the same bitmap for a factor of 1 or a null icon. */
    public static Bitmap scaleIcon(Bitmap icon, float scale) {
        if (icon == null || scale == 1.0f) {
            return icon;
        }
        // At least 1 px, since a zero size would make createScaledBitmap throw: 1 px at 0.3 rounds
        // to 0.
        int width = Math.max(1, Math.round(icon.getWidth() * scale));
        int height = Math.max(1, Math.round(icon.getHeight() * scale));
        return Bitmap.createScaledBitmap(icon, width, height, true);
    }
}
