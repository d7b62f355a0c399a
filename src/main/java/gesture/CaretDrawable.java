/*
 * Draws a stroked three-point chevron across its bounds, and the bend of the chevron follows
 * caretProgress. Setting the progress invalidates the drawable, so animator frames redraw it. The
 * paint is a white, anti-aliased, 4 px round-capped stroke.
 */
package gesture;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The drawer handle: a chevron pointing up at -1, flat at 0 and pointing down at 1. */
public class CaretDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public float caretProgress;

    public CaretDrawable() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCaretProgress(float progress) {
        caretProgress = progress;
        // Without this call, animated progress changes would not appear until something else
        // redraws the drawable.
        invalidateSelf();
    }

    public float getCaretProgress() {
        return caretProgress;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The bend amplitude is a quarter of the height. For example, at a height of 40 and
        // progress 1, both ends sit 10 px above the centre and the middle point 10 px below,
        // giving a V; progress -1 flips it, and 0 draws a straight line.
        float half = b.height() / 4f;
        float centerY = b.exactCenterY();
        // The path is reused across draws, so it must be cleared before it is rebuilt.
        path.reset();
        path.moveTo(b.left, centerY - half * caretProgress);
        path.lineTo(b.exactCenterX(), centerY + half * caretProgress);
        path.lineTo(b.right, centerY - half * caretProgress);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the stroke covers only part of the bounds and its alpha
        // can change.
        return PixelFormat.TRANSLUCENT;
    }
}
