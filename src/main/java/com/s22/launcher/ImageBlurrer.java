package com.s22.launcher;

import android.graphics.Bitmap;

/**
 * Blurs small bitmaps, such as the shrunken wallpaper behind the T9 search.
 */
public final class ImageBlurrer {

    public static final class IconFactory {

        /**
         * Returns a blurred copy of the bitmap: a box blur of the given radius, run across the
         * rows and then down the columns.
         */
        public static Bitmap blur(Bitmap source, int radius) {
            int width = source.getWidth();
            int height = source.getHeight();
            int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            // A second buffer keeps each pass reading unblurred values. The second pass writes
            // back into pixels.
            int[] pass = new int[pixels.length];
            // Across rows: each line is width long, neighbours are 1 apart and rows are width
            // apart.
            boxBlur(pixels, pass, width, height, radius, 1, width);
            // Down columns: neighbours are width apart and columns 1 apart.
            boxBlur(pass, pixels, height, width, radius, width, 1);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        /**
         * Averages each pixel with its neighbours within the radius along one direction; step is
         * the distance between neighbours, lineStep the distance between lines.
         */
        private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int start = line * lineStep;
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    // The window is clipped at the edges, so edge pixels average fewer neighbours.
                    // At i = 0 with radius 2 that is 3 pixels, and count is never 0. Radius 0
                    // leaves the image unchanged.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int c = in[start + k * step];
                        // The unsigned shift keeps alpha in 0..255 instead of extending the sign.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                    // Integer division rounds each channel down.
                    out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                }
            }
        }
    }
}
