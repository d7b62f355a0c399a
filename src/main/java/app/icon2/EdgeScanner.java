package app.icon2;

import android.graphics.Color;

/**
 * Collects the first opaque pixel of each scan line from one side of a square icon.
 */
public final class EdgeScanner {

    public final int size;

    // Per scan line fill ratios: circle fit, square fit and the two
    // rectangular fits, in that order.
    public final PathBuilder topLeftProfile;
    public final PathBuilder topRightProfile;
    public final PathBuilder bottomRightProfile;
    public final PathBuilder bottomLeftProfile;

    // Sampled color with the highest alpha.
    public int strongestColor = 0;
    // Last sampled color that is nearly opaque.
    public int opaqueColor = 0;

    /**
     * Depths at nine evenly spaced scan lines; the count must stay odd so a middle entry exists.
     */
    public final int[] checkpoints = new int[9];

    public EdgeScanner(int size) {
        this.size = size;

        topLeftProfile = new PathBuilder(size);
        topRightProfile = new PathBuilder(size);
        bottomRightProfile = new PathBuilder(size);
        bottomLeftProfile = new PathBuilder(size);

        if (checkpoints.length % 2 != 1) {
            throw new IllegalStateException("Checkpointresults must have odd size");
        }
    }

    /**
     * Records the first visible pixel of a scan line. When about_y_axis is
     * set the line is a row (indexed by y), otherwise a column (indexed by x).
     */
    public final void addSample(int pixel, int x, int y,
            boolean about_y_axis) {
        // Keeps the first pixel with the highest alpha seen so far.
        boolean has_strong_color = Color.alpha(strongestColor) < Color
                .alpha(pixel);
        if (has_strong_color) {
            strongestColor = pixel;
        }
        boolean is_opaque = Color.alpha(pixel) >= 240;
        if (is_opaque) {
            opaqueColor = pixel;
        }

        // Reference radii scaled from a 192 pixel mask.
        float edgeRadius = 152f * size / 192f / 2f;
        float cornerRadius = 128f * size / 192f / 2f;
        float farCornerRadius = 176f * size / 192f / 2f;

        float mid = size / 2f;

        float xOff = Math.abs(mid - x);
        float yOff = Math.abs(mid - y);

        int position = about_y_axis ? y : x;
        int depth = about_y_axis ? x : y;

        // With nine checkpoints there are ten slots, so for size 100 positions 10, 20 up to 90 are
        // recorded.
        int slots = checkpoints.length + 1;
        for (int i = 0; i < checkpoints.length; ++i) {
            if (position == size * (i + 1) / slots) {
                checkpoints[i] = depth;
            }
        }

        // A pixel on either center line would divide by zero below.
        if (!(xOff <= 0.0f) && !(yOff <= 0.0f)) {
            // Each weight is a reference radius over the pixel distance from center, capped at 1;
            // a point closer than the reference counts as fully filled.
            float edgeWeight = Math.min(1.0f, farCornerRadius / (float) Math.sqrt(yOff * yOff + xOff * xOff));
            float cornerWeight = Math.min(1.0f, Math.min(edgeRadius / yOff, edgeRadius / xOff));
            float rightWeight = Math.min(1.0f, Math.min(cornerRadius / xOff, farCornerRadius / yOff));
            float bottomWeight = Math.min(1.0f, Math.min(farCornerRadius / xOff, cornerRadius / yOff));

            topLeftProfile.setValue(edgeWeight, position);
            topRightProfile.setValue(cornerWeight, position);
            bottomRightProfile.setValue(rightWeight, position);
            bottomLeftProfile.setValue(bottomWeight, position);
            return;
        }

        // Samples on the center lines are marked as out of range.
        ((float[]) topLeftProfile.data)[position] = 1.8f;
        ((float[]) topRightProfile.data)[position] = 1.8f;
        ((float[]) bottomRightProfile.data)[position] = 1.8f;
        ((float[]) bottomLeftProfile.data)[position] = 1.8f;
    }

    /**
     * Returns true when neighbouring checkpoints differ by no more than
     * size / 32 (at least 1).
     */
    public static boolean isUniform(EdgeScanner e) {
        // For a size of 192 the tolerance is 6 pixels; below 32 it is 1.
        int tolerance = Math.max(1, e.size / 32);
        int prev = 0;

        for (int i = 0; i < e.checkpoints.length; ++i) {
            if (i == 0) {
                prev = e.checkpoints[i];
            }
            if (Math.abs(e.checkpoints[i] - prev) > tolerance) {
                return false;
            } else {
                prev = e.checkpoints[i];
            }
        }

        return true;
    }

    /**
     * Walks the checkpoints from both ends towards the middle and returns true
     * when both halves move monotonically in the same direction and stay close
     * to each other.
     */
    public static boolean isSymmetric(EdgeScanner e, boolean top) {
        int tolerance = Math.max(1, e.size / 32);
        // Scanning from the top the depths should fall toward the middle, from the other side
        // rise, so the starting bound is the far side.
        int upperBound = top ? e.size : 0;
        int lowerBound = top ? e.size : 0;

        for (int i = 0; i < e.checkpoints.length / 2 + 1; ++i) {
            int a = e.checkpoints[i];
            int b = e.checkpoints[e.checkpoints.length - 1 - i];
            if ((top ? a > upperBound || b > lowerBound : a < upperBound || b < lowerBound)) {
                return false;
            }
            // Away from the middle, depths must strictly change; a flat step means the outline is
            // not a curve.
            if (i != e.checkpoints.length / 2 && (a == upperBound || b == lowerBound)) {
                return false;
            }

            upperBound = a;
            lowerBound = b;

            // The allowed gap between the halves shrinks as the walk approaches the middle.
            if (Math.abs(upperBound - lowerBound) > tolerance * (e.checkpoints.length - i)) {
                return false;
            }

        }

        return true;
    }
}
