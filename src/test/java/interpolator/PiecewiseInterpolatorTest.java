/*
 * Checks that PiecewiseInterpolator draws straight lines between sampled points, a repeated x
 * included, and holds the end values outside them.
 */
package interpolator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PiecewiseInterpolatorTest {

    @Test
    public void interpolatesLinearlyBetweenTheSampledPoints() {
        PiecewiseInterpolator curve = new PiecewiseInterpolator();
        curve.xValues = new float[] {0f, 0.5f, 0.5f, 1f};
        curve.yValues = new float[] {0f, 0.2f, 0.2f, 1f};

        assertEquals(0.1f, curve.getInterpolation(0.25f), 1e-6f);
        // 0.75 is halfway from (0.5, 0.2) to (1, 1), so 0.2 + 0.5 × 0.8 = 0.6.
        assertEquals(0.6f, curve.getInterpolation(0.75f), 1e-6f);
        assertEquals(0.2f, curve.getInterpolation(0.5f), 1e-6f);
        assertEquals(0f, curve.getInterpolation(-1f), 0f);
        assertEquals(1f, curve.getInterpolation(2f), 0f);
    }
}
