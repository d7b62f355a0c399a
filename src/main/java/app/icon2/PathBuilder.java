/*
 * Works in one of two modes, chosen by the constructor. Built from an IconPackState, it acts as a
 * PathSink that draws into an android Path and keeps the current point in lastX/lastY so arcTo can
 * start from it. Built with a size, it stores floats in an array and keeps their maximum in lastX
 * and minimum in lastY. Each method casts data to its own mode's type, so calling a method from
 * the other mode throws ClassCastException.
 */
package app.icon2;

import android.graphics.Path;

import com.s22.launcher.IconPackState;

import svg.PathSegment;
import svg.PathSink;

public final class PathBuilder implements PathSink {
    // Holds a Path when built from an IconPackState, or a float[] of values when built with a size.
    public final Object data;
    public float lastY;
    public float lastX;
    private boolean hasValue;

    @Override
    public final void close() {
        ((Path) this.data).close();
    }

    /**
     * In array mode this is the maximum minus the minimum. For example, the values 2, 7 and 4 give
     * 7 - 2 = 5.
     */
    public float getRange() {
        return lastX - lastY;
    }

    /**
     * The bounds are updated before the store. An index outside the array therefore throws
     * ArrayIndexOutOfBoundsException with lastX/lastY already changed.
     */
    public void setValue(float value, int index) {
        // The first recorded value seeds both bounds.
        if (!this.hasValue) {
            this.hasValue = true;
            this.lastX = value;
            this.lastY = value;
        }
        if (value < this.lastY) {
            this.lastY = value;
        }
        if (value > this.lastX) {
            this.lastX = value;
        }
        ((float[]) data)[index] = value;
    }

    @Override
    public final void quadTo2(float x1, float y1, float x2, float y2) {
        ((Path) this.data).quadTo(x1, y1, x2, y2);
        this.lastX = x2;
        this.lastY = y2;
    }

    @Override
    public final void arcTo(float f, float f2, float f3, boolean flag, boolean flag1, float f4, float f5) {
        float f6 = this.lastX;
        float f7 = this.lastY;
        // The arc starts at the current point, so an earlier moveTo or other drawing call must
        // have set lastX/lastY.
        PathSegment.addArc((Path) this.data, f6, f7, f4, f5, f, f2, f3, flag, flag1);
        this.lastX = f4;
        this.lastY = f5;
    }

    @Override
    public final void moveTo2(float x, float y) {
        ((Path) this.data).moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public final void cubicTo2(float x0, float y0, float x1, float y1, float x2, float y2) {
        ((Path) this.data).cubicTo(x0, y0, x1, y1, x2, y2);
        this.lastX = x2;
        this.lastY = y2;
    }

    /**
     * Counts every slot at or above the threshold, including unset slots, which hold 0.0. For
     * example, size 3 with only index 0 set to 5 gives 1 when with is 1, but 3 when with is 0.
     */
    public int countAtLeast(float with) {
        int count = 0;
        for (int i = 0; i < ((float[]) data).length; i++) {
            if (((float[]) data)[i] >= with) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final void lineTo2(float f, float f2) {
        ((Path) this.data).lineTo(f, f2);
        this.lastX = f;
        this.lastY = f2;
    }

    /**
     * Array mode: both bounds start at zero until setValue records the first value.
     */
    public PathBuilder(int max) {
        lastY = 0.0f;
        lastX = 0.0f;
        data = new float[max];
    }

    public PathBuilder(IconPackState iconPackState) {
        data = new Path();
        if (iconPackState == null) {
            return;
        }
        // Hands this builder to the state's writeTo. A null state leaves the Path empty.
        iconPackState.writeTo(this);
    }
}
