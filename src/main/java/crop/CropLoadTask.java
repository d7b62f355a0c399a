package crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a wallpaper image from a resource, a file path or a content Uri for the crop view.
 */
public final class CropLoadTask extends loader.CropLoadTask {

    /** The preview's longer side is sampled down (by powers of two) to at most this many pixels. */
    private static final int MAX_PREVIEW_SIZE = 1024;

    public CropLoadTask(Resources resources, Context context, String path, Uri uri, int resId, int rotation) {
        this.rotation = rotation;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(resources, context, path, uri, resId, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }

        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_PREVIEW_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(resources, context, path, uri, resId, options);
        if (bitmap == null) {
            return;
        }
        this.imageWidth = bounds.outWidth;
        this.imageHeight = bounds.outHeight;
        this.decoder = new Decoder();
        this.decoder.bitmap = bitmap;
        this.decoder.sampleSize = sampleSize;
    }

    public CropLoadTask(Context context, Uri uri, int rotation) {
        this(null, context, null, uri, 0, rotation);
    }

    /** Decodes the image from a fresh stream; null if it cannot be opened or read. */
    private static Bitmap decode(Resources resources, Context context, String path, Uri uri, int resId, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            if (path != null) {
                in = new FileInputStream(path);
            } else if (uri != null) {
                in = context.getContentResolver().openInputStream(uri);
            } else {
                in = resources.openRawResource(resId);
            }
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
