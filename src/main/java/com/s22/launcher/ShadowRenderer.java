/*
 * Replaces a bitmap's content with a two-colour blurred outline of its own opaque shape. The
 * constructor builds anti-aliased paints and density-scaled blur filters: four OUTER glows and
 * three NORMAL blurs. drawShadow optionally thresholds alpha and takes the shape's alpha mask. It
 * blurs the mask outward twice, then inverts it and blurs the inverse to get a band just inside
 * the edge. Finally it wipes the destination and paints those layers back in the two given
 * colours.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class ShadowRenderer {
    public final Paint colorPaint;
    public final Paint blurPaint;
    public final Paint clearPaint;
    public final BlurMaskFilter innerBlurLarge;
    public final BlurMaskFilter innerBlurMedium;
    public final BlurMaskFilter innerBlurSmall;
    public final BlurMaskFilter outerBlurLarge;
    public final BlurMaskFilter outerBlurMedium;
    public final BlurMaskFilter outerBlurSmall;
    public final BlurMaskFilter outerBlurTiny;
    /**
     * This is the large outer radius in whole pixels, truncated: density 1.5 gives 18, and 2.625
     * gives 31.
     */
    public final int blurRadius;
    public static ShadowRenderer sInstance;

    public ShadowRenderer(Context context) {
        Paint blur = new Paint();
        this.colorPaint = blur;
        blur = new Paint();
        this.blurPaint = blur;
        blur = new Paint();
        this.clearPaint = blur;
        float screenDensity = context.getResources().getDisplayMetrics().density;
        this.blurRadius = (int) (screenDensity * 12.0f);
        // OUTER filters draw blur only outside the shape; here they are 12, 6, 2 and 1 dp.
        BlurMaskFilter.Blur blurType = BlurMaskFilter.Blur.OUTER;
        BlurMaskFilter filter = new BlurMaskFilter(screenDensity * 12.0f, blurType);
        this.outerBlurLarge = filter;
        filter = new BlurMaskFilter(screenDensity * 6.0f, blurType);
        this.outerBlurMedium = filter;
        filter = new BlurMaskFilter(screenDensity * 2.0f, blurType);
        this.outerBlurSmall = filter;
        filter = new BlurMaskFilter(screenDensity * 1.0f, blurType);
        this.outerBlurTiny = filter;
        // NORMAL filters blur across the edge; the radii are 4 dp for Large, 6 dp for Medium and 2
        // dp for Small.
        blurType = BlurMaskFilter.Blur.NORMAL;
        filter = new BlurMaskFilter(screenDensity * 6.0f, blurType);
        this.innerBlurMedium = filter;
        filter = new BlurMaskFilter(screenDensity * 4.0f, blurType);
        this.innerBlurLarge = filter;
        filter = new BlurMaskFilter(screenDensity * 2.0f, blurType);
        this.innerBlurSmall = filter;
        this.colorPaint.setFilterBitmap(true);
        this.colorPaint.setAntiAlias(true);
        this.blurPaint.setFilterBitmap(true);
        this.blurPaint.setAntiAlias(true);
        // DST_OUT erases the destination wherever the drawn source is opaque, which is how
        // clearPaint cuts pixels away.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.clearPaint.setFilterBitmap(true);
        this.clearPaint.setAntiAlias(true);
    }

    /**
     * The given canvas is a scratch canvas that is rebound to several bitmaps here and left
     * unbound. Thickness must be 0, 1 or 2, otherwise a RuntimeException is thrown.
     */
    public final void drawShadow(Bitmap destination, Canvas canvas, int outerBlurColor, int innerBlurColor, int thickness, boolean sharpen) {
        if (sharpen) {
            int[] pixelData = new int[(destination.getWidth() * destination.getHeight())];
            destination.getPixels(pixelData, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight());
            int index;
            // Clear every pixel whose alpha is below 188
            for (index = 0; index < pixelData.length; ++index)  {
                // The unsigned shift leaves only the top byte, the alpha, as 0 to 255.
                if ((pixelData[index] >>> 24) < 188) {
                    pixelData[index] = 0;
                }
            }
            destination.setPixels(pixelData, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight());
        }
        // This is an alpha-only copy of the shape. The blurs below are taken from it, and
        // afterwards it is inverted in place.
        Bitmap shadowBitmap = destination.extractAlpha();
        BlurMaskFilter filterPrimary = this.outerBlurMedium;
        // Thickness 0, 1 and 2 pick the 6, 2 and 12 dp outer glow.
        switch (thickness) {
            case 0: {
                filterPrimary = this.outerBlurMedium;
                break;
            }
            case 1: {
                filterPrimary = this.outerBlurSmall;
                break;
            }
            case 2: {
                filterPrimary = this.outerBlurLarge;
                break;
            }
            default: {
                throw new RuntimeException("Invalid blur thickness");
            }
        }
        BlurMaskFilter filterSecondary = this.outerBlurSmall;
        Paint blurPaint = this.blurPaint;
        blurPaint.setMaskFilter(filterPrimary);
        int[] primaryOffset = new int[2];
        // primaryOffset receives where the padded blurred copy sits relative to the source, so it
        // can be drawn back in place.
        Bitmap outerBlurBitmap = shadowBitmap.extractAlpha(blurPaint, primaryOffset);
        // The second, tighter glow is 2 dp for thickness 2 and 1 dp otherwise.
        if (thickness == 2) {
            blurPaint.setMaskFilter(filterSecondary);
        } else {
            blurPaint.setMaskFilter(this.outerBlurTiny);
        }
        int[] secondaryOffset = new int[2];
        Bitmap innerBlurBitmap = shadowBitmap.extractAlpha(blurPaint, secondaryOffset);
        canvas.setBitmap(shadowBitmap);
        // SRC_OUT keeps black only where the mask was transparent, which inverts it: the shape
        // becomes a hole in an opaque field.
        canvas.drawColor(-16777216, PorterDuff.Mode.SRC_OUT);
        BlurMaskFilter innerFilter = this.innerBlurLarge;
        // Thickness 0, 1 and 2 pick a 4, 2 and 6 dp normal blur of the inverted mask for the inner
        // band.
        switch (thickness) {
            case 0: {
                innerFilter = this.innerBlurLarge;
                break;
            }
            case 1: {
                innerFilter = this.innerBlurSmall;
                break;
            }
            case 2: {
                innerFilter = this.innerBlurMedium;
                break;
            }
            default: {
                throw new RuntimeException("Invalid blur thickness");
            }
        }
        blurPaint.setMaskFilter(innerFilter);
        int[] innerOffset = new int[2];
        Bitmap secondInnerBlurBitmap = shadowBitmap.extractAlpha(blurPaint, innerOffset);
        canvas.setBitmap(secondInnerBlurBitmap);
        float offsetX = -innerOffset[0];
        float offsetY = -innerOffset[1];
        Paint clearPaint = this.clearPaint;
        // Drawing the inverted mask back with DST_OUT removes the blur everywhere outside the
        // shape and leaves only the band that bled into it. The negated offset lines the source up
        // inside the padded bitmap.
        canvas.drawBitmap(shadowBitmap, offsetX, offsetY, clearPaint);
        // These two rects erase the left and top padding bands, which are -innerOffset[0] wide and
        // -innerOffset[1] high.
        canvas.drawRect(0.0f, 0.0f, (float)(-innerOffset[0]), (float)secondInnerBlurBitmap.getHeight(), clearPaint);
        canvas.drawRect(0.0f, 0.0f, (float)secondInnerBlurBitmap.getWidth(), (float)(-innerOffset[1]), clearPaint);
        canvas.setBitmap(destination);
        // The original pixels are wiped, so the destination ends up holding only the shadow
        // layers.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.colorPaint.setColor(outerBlurColor);
        // Alpha-only bitmaps are drawn tinted with the paint colour. The inner band and the wide
        // glow take outerBlurColor, and the tight glow takes innerBlurColor and is drawn last, on
        // top.
        canvas.drawBitmap(secondInnerBlurBitmap, (float)innerOffset[0], (float)innerOffset[1], this.colorPaint);
        canvas.drawBitmap(outerBlurBitmap, (float)primaryOffset[0], (float)primaryOffset[1], this.colorPaint);
        this.colorPaint.setColor(innerBlurColor);
        canvas.drawBitmap(innerBlurBitmap, (float)secondaryOffset[0], (float)secondaryOffset[1], this.colorPaint);
        try {
            // Any exception from unbinding is swallowed so the four temporary bitmaps below are
            // still recycled.
            canvas.setBitmap(null);
        } catch (Exception canvasException) {
            // ignored
        }
        innerBlurBitmap.recycle();
        outerBlurBitmap.recycle();
        secondInnerBlurBitmap.recycle();
        shadowBitmap.recycle();
    }
}
