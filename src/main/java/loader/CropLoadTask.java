package loader;

import android.graphics.Bitmap;

/**
 * An image opened for the wallpaper crop view: its full size, its rotation and the decoded
 * bitmap that the view draws.
 */
public class CropLoadTask {
    public int imageWidth;
    public int imageHeight;
    public int rotation;
    public Decoder decoder;

    /** The decoded image; it is sampleSize times smaller than the image on each side. */
    public static final class Decoder {
        public Bitmap bitmap;
        /**
         * 1 is full size; 4 means a 4000 px side is held as 1000 px.
         */
        public int sampleSize = 1;
    }
}
