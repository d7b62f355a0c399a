package com.s22.customwidget.rahmen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The images the photo-frame and contact widgets show, kept as PNG files in the app's private
 * "rahmen" folder. Callers store the returned path and hand it back to read or delete the image.
 */
public final class FileUtil {
    private static final String DIR = "rahmen";

    private FileUtil() {
    }

    /**
     * Writes the bitmap to a new file and returns its path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR);
        // Fails only when the folder is missing and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Milliseconds plus nanoTime keep names apart, so a new save never overwrites a file an
        // older stored path points to.
        File file = new File(dir, "rahmen_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value of 100 does not apply to it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A half-written file is removed, so a failed save leaves nothing behind.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static Bitmap getRahmenBitmap(Context context, String path) {
        // A missing file gives null, and so does a file decodeFile cannot read.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static void deleteRahmenImage(Context context, String path) {
        if (path != null) {
            // A path whose file is already gone is fine: delete just returns false.
            new File(path).delete();
        }
    }
}
