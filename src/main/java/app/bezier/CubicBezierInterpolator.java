/*
 * Interpolator that follows a cubic Bezier curve from (0, 0) to (1, 1) shaped by two caller-given
 * control points. The constructor samples the curve at 101 evenly spaced parameter values;
 * getInterpolation finds the sample pair whose x values bracket the input and interpolates y
 * linearly between them.
 */
package app.bezier;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public final class CubicBezierInterpolator implements Interpolator {
    public final PointF p0 = new PointF(0.0f, 0.0f);
    public final PointF p1;
    public final PointF p2;
    public final PointF p3 = new PointF(1.0f, 1.0f);
    /**
     * Index i holds the curve point at t = i / 100, so index 0 is (0, 0) and index 100 is (1, 1).
     */
    public final float[] sX = new float[101];
    public final float[] sY = new float[101];

    /**
     * Defines a cubic bezier interpolator sampled at 101 points.
     * <p/>
     * The starting and the ending points for the curve are always [0, 0] and [1, 1].
     *
     * @param p1 First control point of the curve.
     * @param p2 Second control point of the curve.
     */
    public CubicBezierInterpolator(PointF p1, PointF p2) {
        this.p1 = p1;
        this.p2 = p2;

        for (int i = 0; i <= 100; i++) {
            // Bernstein weights, e.g. i = 50 gives t = 0.5 and weights 0.125, 0.375, 0.375, 0.125
            // for p0 to p3.
            final float t = (float) i * 1.0f / 100;
            final float t_ = 1.0f - t;
            sX[i] = p0.x * (t_ * t_ * t_) +
                    p1.x * (3 * t_ * t_ * t) +
                    p2.x * (3 * t_ * t * t) +
                    p3.x * (t * t * t);
            sY[i] = p0.y * (t_ * t_ * t_) +
                    p1.y * (3 * t_ * t_ * t) +
                    p2.y * (3 * t_ * t * t) +
                    p3.y * (t * t * t);
        }
    }

    @Override
    public float getInterpolation(float v) {
        // With p0.x = 0 and p3.x = 1 this is just v.
        float vx = v * p3.x + (1.0f - v) * p0.x;
        float vy = 0.0f;
        // Inputs at or beyond the last sampled x clamp to its y, and inputs at or below the first
        // clamp to sY[0].
        if (vx >= sX[sX.length - 1]) {
            vy = sY[sX.length - 1];
        } else if (vx <= sX[0]) {
            vy = sY[0];
        } else {
            int startIndex = -1;
            for (int i = 0; i < sX.length - 1; i++) {
                // Half-open test, so the denominator below is never zero; if sampled x values are
                // not increasing, the first matching pair wins.
                if (vx >= sX[i] && vx < sX[i + 1]) {
                    startIndex = i + 1;
                    break;
                }
            }
            if (startIndex > 0) {
                // Fraction of the way across the bracket, e.g. vx = 0.505 between x samples 0.50
                // and 0.51 gives d = 0.5.
                float d = Math.abs(vx - sX[startIndex - 1]) / Math.abs(sX[startIndex] - sX[startIndex - 1]);
                vy = d * sY[startIndex] + (1.0f - d) * sY[startIndex - 1];
            }
        }

        // Since p0.y = 0 and p3.y = 1 this returns vy unchanged.
        float result = (vy - p0.y) / (p3.y - p0.y);
        return result;
    }
}
