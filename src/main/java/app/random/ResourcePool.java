/*
 * Keeps one reusable object per thread for each kind, so drawing and date formatting need no locks
 * or new allocations. initialValue creates the object for the kind. get resets the canvas, paint
 * and path of kinds 4, 6 and 7 on every fetch, so settings from an earlier use do not carry over.
 */
package app.random;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * getCanvas, getPaint, getPath and getRect cast the stored object, so each must be called only on
 * a pool of the matching kind.
 */
public final class ResourcePool extends ThreadLocal {
    public final int kind;

    public ResourcePool(int kind) {
        this.kind = kind;
    }

    public Canvas getCanvas() {
        Canvas canvas = (Canvas) super.get();
        // Flags 3 are ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2), added to every paint drawn
        // on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        return canvas;
    }

    public Paint getPaint() {
        Paint paint = (Paint) super.get();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // -1 is 0xFFFFFFFF, opaque white.
        paint.setColor(-1);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        return paint;
    }

    public Path getPath() {
        Path path = (Path) super.get();
        path.reset();
        return path;
    }

    public Rect getRect(int i, int i2) {
        Rect rect = (Rect) super.get();
        // The shared rect is overwritten in place, so a caller must not keep it across another
        // getRect on the same thread.
        rect.set(0, 0, i, i2);
        return rect;
    }

    @Override // java.lang.ThreadLocal
    public Object get() {
        switch (this.kind) {
            case 4:
                return getCanvas();
            case 6:
                return getPaint();
            case 7:
                return getPath();
            case 8:
                // Kind 8 hands back the stored rect with no reset; callers that need it cleared
                // use getRect.
                return (Rect) super.get();
            default:
                return super.get();
        }
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return new Random();
            case 1:
                // SimpleDateFormat is not thread-safe, so each thread gets its own; non-lenient
                // parsing rejects out-of-range fields, and the zone is fixed to UTC to match the
                // literal GMT.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(okhttp3.internal.Util.UTC);
                return simpleDateFormat;
            case 2:
                return new double[3];
            case 3:
                return new double[3];
            case 4:
                return new Canvas();
            case 5:
                return new Matrix();
            case 6:
                return new Paint();
            case 7:
                return new Path();
            // Kind 8 and any other unlisted kind get a zeroed Rect.
            default:
                return new Rect(0, 0, 0, 0);
        }
    }
}
