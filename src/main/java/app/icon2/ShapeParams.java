/*
 * Carries the detection result from computeShapeParams to rendering: scale, center offsets, shape
 * style and corner colors. Callers overwrite scale, flags and opacity before rendering; the other
 * fields are fixed at construction.
 */
package app.icon2;

public final class ShapeParams {
    static {
        new ShapeParams(1.0f, 0, 0, ColorMode.NONE);
    }

    public float scale;

    public final int offsetX;

    public final int offsetY;

    public final CornerColors cornerColors;
    public final ColorMode shapeStyle;
    public int flags = 0;
    public float opacity = 1.0f;

    public ShapeParams(float scale, int offsetX, int offsetY, ColorMode colorMode, CornerColors cornerColors) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shapeStyle = colorMode;
        this.cornerColors = cornerColors;
    }

    public ShapeParams(float scale, int offsetX, int offsetY, ColorMode colorMode) {
        // The four-argument form fills in all-zero corner colors.
        CornerColors cornerColors = new CornerColors(0, 0, 0, 0);
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shapeStyle = colorMode;
        this.cornerColors = cornerColors;
    }
}
