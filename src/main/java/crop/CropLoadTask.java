package crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import com.s22.launcher.WallpaperCropTask;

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
        WallpaperCropTask input = new WallpaperCropTask(context, resources, resId, null, 0, 0, 0, false, false, null);
        input.inputFilePath = path;
        input.inputUri = uri;
        Point bounds = input.getImageBounds();
        InputStream in = bounds == null ? null : input.openInput();
        // On failure the constructor returns without setting a decoder or image size.
        if (in == null) {
            return;
        }

        int sampleSize = 1;
        // Halves until the longer side fits. Example: 4000x3000 gives 4000, 2000, 1000, so
        // sampleSize is 4 and the preview is 1000x750.
        while (Math.max(bounds.x, bounds.y) / sampleSize > MAX_PREVIEW_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        // A close failure is ignored; the bitmap is already decoded.
        try {
            in.close();
        } catch (IOException ignored) {
        }
        if (bitmap == null) {
            return;
        }
        // Full-size bounds, not the sampled bitmap's; sampleSize is kept to map between the two.
        this.imageWidth = bounds.x;
        this.imageHeight = bounds.y;
        this.decoder = new Decoder();
        this.decoder.bitmap = bitmap;
        this.decoder.sampleSize = sampleSize;
    }

    public CropLoadTask(Context context, Uri uri, int rotation) {
        // Uri only: no resources, file path or resource id.
        this(null, context, null, uri, 0, rotation);
    }
}
