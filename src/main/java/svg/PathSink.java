package svg;

/**
 * Receives the commands of a path outline, in absolute coordinates, one call a command.
 */
public interface PathSink {
    void moveTo2(float x, float y);

    void lineTo2(float x, float y);

    void cubicTo2(float x1, float y1, float x2, float y2, float x3, float y3);

    void quadTo2(float x1, float y1, float x2, float y2);

    /**
     * Arc arguments follow SVG order: radii, x-axis rotation, large-arc and sweep flags, end
     * point.
     */
    void arcTo(float rx, float ry, float rotation, boolean largeArc, boolean sweep, float x, float y);

    void close();
}
