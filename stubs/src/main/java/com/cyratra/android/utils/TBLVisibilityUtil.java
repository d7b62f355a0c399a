// Stand-in for the Taboola news SDK's CSS pixel helpers (com.cyratra.android), not the real library: converts with the system display density.
package com.cyratra.android.utils;

import android.content.res.Resources;

public final class TBLVisibilityUtil {

    private TBLVisibilityUtil() {
    }

    public static int convertCssPixelToPixel(int cssPixel) {
        return Math.round(cssPixel * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertToCssPixel(int pixel) {
        return Math.round(pixel / Resources.getSystem().getDisplayMetrics().density);
    }
}
