package app.loadingicon;

import android.graphics.Bitmap;

/**
 * The bitmap an item shows as its icon.
 */
public final class IconHolder {

    public final Bitmap bitmap;

    public IconHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static IconHolder fromBitmap(Bitmap bitmap) {
        return new IconHolder(bitmap);
    }
}
