/*
 * Draws a bitmap stretched to fill its bounds with a smoothing paint, and once bounds have been
 * set it reports their width and height as its intrinsic size instead of the bitmap's.
 */
package app.sidebar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public final class CachedBitmapDrawable extends BitmapDrawable {
    public final Bitmap bitmap;
    public int height;
    /**
     * Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the bitmap as it is scaled to the bounds.
     */
    public final Paint paint = new Paint(2);
    public int width;

    public CachedBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        try {
            // A null source rect draws the whole bitmap into bounds; any exception while drawing
            // is swallowed so the frame still completes.
            canvas.drawBitmap(bitmap, null, bounds, paint);
        } catch (Exception e) {
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        // Stays 0 until setBounds runs, so the bitmap's own height is reported until then.
        int i = this.height;
        if (i > 0) {
            return i;
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        int i = this.width;
        if (i > 0) {
            return i;
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public final void setBounds(Rect rect) {
        this.width = rect.width();
        int height2 = rect.height();
        this.height = height2;
        // Only the size is kept and the origin is moved to 0,0; e.g. Rect(10,20,110,70) becomes
        // Rect(0,0,100,50).
        super.setBounds(new Rect(0, 0, this.width, height2));
    }
}
