package crop;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Opens a wallpaper image from a resource, a file path or a content Uri for the crop view.
 */
public final class CropLoadTask extends loader.CropLoadTask {

    public CropLoadTask(Resources resources, Context context, String path, Uri uri, int resId, int rotation) {
        this.rotation = rotation;
        // TODO(part A): read the size and decode the preview bitmap
    }

    public CropLoadTask(Context context, Uri uri, int rotation) {
        this(null, context, null, uri, 0, rotation);
    }
}
