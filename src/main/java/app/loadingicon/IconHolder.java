package app.loadingicon;

import android.graphics.Bitmap;

/**
 * The bitmap an item shows as its icon.
 */
public final class IconHolder {

    public final Bitmap bitmap;
    /** The icon's main colour; 0 when not known. */
    public int color;

    public IconHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A new drawable of this icon. */
    public FastBitmapDrawable newIcon(android.content.Context context) {
        // Makes a new, enabled drawable over the same bitmap each call, with the colour as it is
        // now. The context is not read.
        return new FastBitmapDrawable(bitmap, color, false);
    }

    public static IconHolder fromBitmap(Bitmap bitmap) {
        return new IconHolder(bitmap);
    }
}
