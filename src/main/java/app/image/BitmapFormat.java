/*
 * Bitmap config preferences; DEFAULT is PREFER_ARGB_8888.
 */
package app.image;

public enum BitmapFormat {
    PREFER_ARGB_8888, PREFER_RGB_565;
    public static final BitmapFormat DEFAULT = PREFER_ARGB_8888;
}
