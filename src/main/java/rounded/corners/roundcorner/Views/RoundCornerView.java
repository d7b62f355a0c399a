package rounded.corners.roundcorner.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the four screen corners of the overlay window: each enabled corner is filled outside a
 * quarter circle of the given radius, in one colour or with a bitmap pattern.
 */
public class RoundCornerView extends View {
    /** Corner radius in pixels. */
    public float radius;
    /** Which corners are drawn, in the order top left, top right, bottom left, bottom right. */
    public boolean[] masks = {true, true, true, true};
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMasks(boolean[] masks) {
        this.masks = masks;
        invalidate();
    }

    /**
     * @param bitmap the pattern the corners are filled with, or null for the plain colour
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            paint.setShader(null);
        } else {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        invalidate();
    }

    /**
     * @return whether the corner at this index of the masks is drawn
     */
    public boolean isCornerShown(int index) {
        // A negative index throws; only 0 to 3 are used.
        return masks != null && index < masks.length && masks[index];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius;
        // A zero or negative radius draws nothing.
        if (r <= 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        if (isCornerShown(0)) {
            drawCorner(canvas, 0, 0, 180);
        }
        if (isCornerShown(1)) {
            // With radius 30 on a 1080 wide view, this square starts at x 1050.
            drawCorner(canvas, w - r, 0, 270);
        }
        if (isCornerShown(2)) {
            drawCorner(canvas, 0, h - r, 90);
        }
        if (isCornerShown(3)) {
            drawCorner(canvas, w - r, h - r, 0);
        }
    }

    /**
     * Fills the r x r square at (left, top) outside the quarter circle whose arc starts at the
     * given angle.
     */
    public void drawCorner(Canvas canvas, float left, float top, float startAngle) {
        float r = radius;
        // the circle is centred on the square's inner corner
        float cx = startAngle == 180 || startAngle == 90 ? left + r : left;
        float cy = startAngle == 180 || startAngle == 270 ? top + r : top;
        // The shared path is reset so earlier corners do not carry into this one.
        path.reset();
        path.addRect(left, top, left + r, top + r, Path.Direction.CW);
        Path arc = new Path();
        arc.moveTo(cx, cy);
        // The arc plus the centre point makes a quarter pie; subtracting it leaves only the area
        // outside the curve.
        arc.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), startAngle, 90);
        arc.close();
        path.op(arc, Path.Op.DIFFERENCE);
        canvas.drawPath(path, paint);
    }
}
