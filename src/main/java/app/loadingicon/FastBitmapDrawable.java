/*
 * Draws an icon bitmap stretched over the drawable's bounds through one Paint that holds bitmap
 * filtering, alpha and the colour filter. The disabled look is a zero-saturation colour filter
 * built by updateFilter. The constructor calls updateFilter once, and callers must call it again
 * after changing isDisabled. Because updateFilter and setColorFilter write the same paint filter,
 * whichever runs last decides what is drawn.
 */
package app.loadingicon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon bitmap into the drawable's bounds (some callers name it IconDrawable).
 * A disabled icon is drawn desaturated. Subclasses draw their own content in drawInternal.
 */
public class FastBitmapDrawable extends Drawable {
    public final Bitmap bitmap;
    public final int iconColor;
    /**
     * Changing this alone does nothing visible; the paint's filter is only rebuilt in
     * updateFilter.
     */
    public boolean isDisabled;
    /** The scale the icon is drawn at, and the animator running it (null when none runs). */
    public float scale = 1.0f;
    public android.animation.Animator scaleAnimator;
    /**
     * Every draw uses this one paint, so alpha, filtering and colour filter set on it stay in
     * effect for all later draws.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public FastBitmapDrawable(Bitmap bitmap, int iconColor, boolean isDisabled) {
        this.bitmap = bitmap;
        this.iconColor = iconColor;
        this.isDisabled = isDisabled;
        updateFilter();
    }

    public void updateFilter() {
        if (isDisabled) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns each pixel grey while keeping its alpha.
            matrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Clearing here also drops a filter set earlier through setColorFilter.
            paint.setColorFilter(null);
        }
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        // draw is final, so subclasses change what is drawn only by overriding drawInternal, which
        // receives the current bounds.
        drawInternal(canvas, getBounds());
    }

    public void drawInternal(Canvas canvas, Rect bounds) {
        if (bitmap != null) {
            // A null source rect takes the whole bitmap and scales it to the bounds; a null bitmap
            // draws nothing.
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework the drawable has no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported whatever the bitmap holds, so views never treat the icon as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
