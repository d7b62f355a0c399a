package glutil;

import android.opengl.Matrix;

public final class ProjectionUtils {
    /**
     * An orthographic projection spanning the aspect ratio in width and 2 in height, for the flat
     * particle layers drawn over the wallpaper.
     */
    public static void setupProjection(float[] matrix, float aspectRatio) {
        // The height is fixed at -1..1 and the width scales with the aspect, so 2:1 spans -2..2.
        Matrix.orthoM(matrix, 0, -aspectRatio, aspectRatio, -1.0f, 1.0f, -1.0f, 1.0f);
    }
}
