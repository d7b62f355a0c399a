/*
 * Blurs a bitmap for Glide by shrinking it 32 times into a small ARGB_8888 bitmap and then running
 * a stack blur of radius 24 over it in two passes. The horizontal pass reads the pixels into
 * separate red, green and blue arrays, and the vertical pass writes the blurred colours back into
 * the pixel array. The result keeps the reduced size whatever outWidth and outHeight ask for.
 * Every instance compares equal, shares one hash code and writes the same fixed id bytes into the
 * disk cache key, so Glide keys all instances as one transformation.
 */
package app.iconpack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class BlurTransformation extends BitmapTransformation {
    /**
     * Fixed identity fed to the disk cache key; changing it gives every cached blurred result a
     * different key.
     */
    public static final byte[] ID_BYTES = "com.example.glidetest.BlurTransformation".getBytes(Charset.forName("UTF-8"));
    
    /**
     * Taken from the Glide singleton at construction; transform gets its output bitmap here and
     * creates a new one only when the pool returns none.
     */
    public BitmapPool bitmapPool;

    public BlurTransformation(Context context) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public boolean equals(Object obj) {
        // Instances carry no parameters, so any two are equal; this has to stay consistent with
        // hashCode and updateDiskCacheKey.
        return obj instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        // One constant for all instances, because equals makes them all equal.
        return -1101041951;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        // Integer division: a 200x150 source gives 6x4. A side under 32 pixels would give 0, which
        // Bitmap.createBitmap rejects, so each side is raised to at least 1.
        int scaledWidth = Math.max(1, srcWidth / 32);
        int scaledHeight = Math.max(1, srcHeight / 32);

        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        Bitmap outBitmap = bitmap;

        Canvas canvas = new Canvas(outBitmap);
        // Drawing the whole source under a 1/32 scale with bitmap filtering does the downsampling.
        // Because the sides were rounded down, a 200-pixel side spans 6.25 pixels on a 6-pixel
        // bitmap, so the last source pixels fall outside it.
        canvas.scale(1f / 32, 1f / 32);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int width = outBitmap.getWidth();
        int height = outBitmap.getHeight();
        // Read by the horizontal pass, then overwritten by the vertical pass with the blurred
        // colours and the downscaled alpha.
        int[] pixel = new int[width * height];
        outBitmap.getPixels(pixel, 0, width, 0, 0, width, height);
        int wm = width - 1;
        int hm = height - 1;
        int wh = width * height;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum;
        int gsum;
        int bsum;
        int x;
        int y;
        int p;
        int yp;
        int yi;
        int yw;
        // Clamped index of the pixel entering the window at each position. It is filled on the
        // first row, or the first column in the vertical pass, and reused afterwards because all
        // rows share one width and all columns one height. It is sized for the longer side so both
        // passes fit.
        int[] vMin = new int[Math.max(width, height)];
        // lookup table that divides a weighted channel sum by the kernel's total weight (625)
        int divSize = 160000;
        int[] dv = new int[divSize];

        // The weights run 1 up to 25 and back to 1 across 49 taps, totalling 25 + 2·(24+…+1) =
        // 625. The largest sum, 255·625 = 159375, stays under the 160000 entries.
        for (int i = 0; i < divSize; i++) {
            dv[i] = (i / 625);
        }

        // Circular buffer of the 49 RGB samples in the window; stackpointer marks the centre
        // sample.
        int[][] stack = new int[24 * 2 + 1][3];
        int stackpointer;
        int stackIndex;
        int rbs;
        yw = yi = 0;

        int rout;
        int gout;
        int bout;
        int rin;
        int gin;
        int bin;
        int i;
        for (y = 0; y < height; y++) {
            // The rsum/gsum/bsum values are weighted window sums. The in sums hold samples ahead
            // of the centre and the out sums those at and behind it, so moving one step changes
            // the weighted sum by in minus out.
            bin = gin = rin = bout = gout = rout = bsum = gsum = rsum = 0;
            for (int z = -24; z <= 24; z++) {
                // Priming: positions left of column 0 repeat the row's first pixel, and positions
                // past the last column repeat the last one.
                p = pixel[yi + Math.min(wm, Math.max(z, 0))];
                int[] sr = stack[z + 24];
                sr[0] = (p & 0xff0000) >> 16;
                sr[1] = (p & 0xff00) >> 8;
                sr[2] = p & 0xff;
                rbs = 25 - Math.abs(z);
                rsum += sr[0] * rbs;
                gsum += sr[1] * rbs;
                bsum += sr[2] * rbs;
                if (z > 0) {
                    rin += sr[0];
                    gin += sr[1];
                    bin += sr[2];
                } else {
                    rout += sr[0];
                    gout += sr[1];
                    bout += sr[2];
                }
            }
            stackpointer = 24;

            for (x = 0; x < width; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                rsum -= rout;
                gsum -= gout;
                bsum -= bout;

                // The slot 24 behind the centre holds the oldest sample; it leaves the out sum,
                // and its slot is reused for the pixel 25 columns ahead.
                stackIndex = (stackpointer + 25) % (24 * 2 + 1);
                int[] sir = stack[stackIndex];

                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];

                if (y == 0) {
                    // With width 6, x = 0 already maps to column 5, so every later step re-reads
                    // the last column.
                    vMin[x] = Math.min(x + 25, wm);
                }
                p = pixel[yw + vMin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;

                rin += sir[0];
                gin += sir[1];
                bin += sir[2];

                rsum += rin;
                gsum += gin;
                bsum += bin;

                // The centre advances, and the new centre sample moves from the in sum to the out
                // sum.
                stackpointer = (stackpointer + 1) % (24 * 2 + 1);
                sir = stack[stackpointer % (24 * 2 + 1)];

                rout += sir[0];
                gout += sir[1];
                bout += sir[2];

                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];

                yi++;
            }
            yw += width;
        }
        for (x = 0; x < width; x++) {
            bin = gin = rin = bout = gout = rout = bsum = gsum = rsum = 0;
            // Starts 24 rows above the image; max(0, yp) repeats the top row for those positions.
            yp = -24 * width;
            for (i = -24; i <= 24; i++) {
                yi = Math.max(0, yp) + x;

                int[] sir = stack[i + 24];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = 25 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }

                // Stops at the last row: with height 4, yp reaches row 3 after i = 2, and
                // positions 3 to 24 all repeat that row.
                if (i < hm) {
                    yp += width;
                }
            }
            yi = x;
            stackpointer = 24;
            for (y = 0; y < height; y++) {
                // Keeps the downscaled pixel's alpha and replaces only the three colour channels.
                pixel[yi] = (0xff000000 & pixel[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= rout;
                gsum -= gout;
                bsum -= bout;

                stackIndex = (stackpointer + 25) % (24 * 2 + 1);
                int[] sir = stack[stackIndex];

                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];

                if (x == 0) {
                    // Stored as a row offset times width, so p indexes the r, g and b arrays
                    // directly.
                    vMin[y] = Math.min(y + 25, hm) * width;
                }
                p = x + vMin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rin += sir[0];
                gin += sir[1];
                bin += sir[2];

                rsum += rin;
                gsum += gin;
                bsum += bin;

                stackpointer = (stackpointer + 1) % (24 * 2 + 1);
                sir = stack[stackpointer];

                rout += sir[0];
                gout += sir[1];
                bout += sir[2];

                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];

                yi += width;
            }
        }

        outBitmap.setPixels(pixel, 0, width, 0, 0, width, height);
        return outBitmap;
    }
}
