package app.random;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * One reusable drawing object per thread, of the kind given at construction: 2 and 3 a colour
 * component array, 4 a Canvas, 5 a Matrix, 6 an anti-aliased, bitmap-filtering Paint, 7 a Path,
 * 8 a Rect. Users reset what they change before handing it back.
 */
public final class ResourcePool extends ThreadLocal<Object> {
    public final int kind;

    public ResourcePool(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (kind) {
            case 2:
            case 3:
                return new double[3];
            case 4:
                return new Canvas();
            case 5:
                return new Matrix();
            case 6:
                return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            case 7:
                return new Path();
            default:
                return new Rect();
        }
    }

    public Paint getPaint() {
        return (Paint) get();
    }

    public Canvas getCanvas() {
        return (Canvas) get();
    }

    public Path getPath() {
        return (Path) get();
    }

    /** The pooled Rect set to 0, 0, width, height. */
    public Rect getRect(int width, int height) {
        Rect rect = (Rect) get();
        rect.set(0, 0, width, height);
        return rect;
    }
}
