/*
 * Draws a wrapped bitmap clipped to a rounded rectangle with the given corner radius.
 * onBoundsChange rebuilds the clip path each time the bounds change, and draw applies that path
 * around the wrapped drawable's own drawing.
 */
package app.widget3;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.DrawableWrapper;

public final class RoundedDrawable extends DrawableWrapper {
    public final RectF bounds = new RectF();
    public final Path clipPath = new Path();
    public final float radius;

    public RoundedDrawable(BitmapDrawable bitmapDrawable, float f) {
        super(bitmapDrawable);
        this.radius = f;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        // The path is rebuilt from getBounds(), so the rounding always follows the current size.
        this.bounds.set(getBounds());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CCW);
        super.onBoundsChange(rect);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Saving and restoring to the saved count keeps the clip from affecting later drawing on
        // the same canvas.
        int save = canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
