/*
 * Maps animation progress through a piecewise-linear curve defined by matching xValues and yValues
 * arrays. Input at or below 0 returns 0, and input at or above 1 returns 1.
 */
package interpolator;

import android.view.animation.Interpolator;

public final class PiecewiseInterpolator implements Interpolator {
    public float[] xValues;
    public float[] yValues;

    @Override
    public final float getInterpolation(float input) {
        if (input <= 0.0f) {
            return 0.0f;
        }
        if (input >= 1.0f) {
            return 1.0f;
        }
        float[] xs = this.xValues;
        // xValues must be in ascending order, and yValues must be at least as long. With a single
        // point, high equals low and the zero-width check below returns that point's y.
        int high = xs.length - 1;
        int low = 0;
        // binary search for the segment that contains the input
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (input < xs[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        float width = xs[high] - xs[low];
        // Duplicate x values make a zero-width segment; returning its start y avoids dividing by
        // zero.
        if (width == 0.0f) {
            return this.yValues[low];
        }
        // E.g. xs {0, 0.5, 1}, ys {0, 0.8, 1} and input 0.75: the search ends with low 1 and high
        // 2, the fraction is 0.5, and the result is 0.8 + 0.2 * 0.5 = 0.9.
        float fraction = (input - xs[low]) / width;
        float[] ys = this.yValues;
        float start = ys[low];
        return (ys[high] - start) * fraction + start;
    }
}
