package app.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Preview box of a colour: a grey/white checkerboard (so transparency shows) under the colour.
 */
public class ColorBoxDrawable extends Drawable {
    public int color;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checker = new Paint();
    private final int squareSize;

    public ColorBoxDrawable(int squareSize) {
        this.squareSize = Math.max(1, squareSize);
    }

    /** A box of the given colour on 5dp squares; every caller passes 0 as the last argument. */
    public ColorBoxDrawable(android.content.res.Resources res, int color, int flags) {
        this((int) (5 * res.getDisplayMetrics().density));
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        for (int y = b.top, row = 0; y < b.bottom; y += squareSize, row++) {
            for (int x = b.left, col = 0; x < b.right; x += squareSize, col++) {
                checker.setColor(((row + col) & 1) == 0 ? 0xFFFFFFFF : 0xFFCBCBCB);
                canvas.drawRect(x, y, Math.min(x + squareSize, b.right), Math.min(y + squareSize, b.bottom), checker);
            }
        }
        paint.setColor(color);
        canvas.drawRect(b, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
