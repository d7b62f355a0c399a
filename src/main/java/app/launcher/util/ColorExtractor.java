package app.launcher.util;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/** Colour swatches of an icon bitmap, from which the icon shaper picks a readable frame colour. */
public final class ColorExtractor {

    private ColorExtractor() {
    }

    /** Generates the palette of the bitmap synchronously. */
    public static Palette fromBitmap(Bitmap bitmap) {
        // Blocks until every swatch is computed. A swatch the bitmap lacks comes back null from
        // the Palette getters.
        return Palette.from(bitmap).generate();
    }
}
