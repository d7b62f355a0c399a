/*
 * Builds a closed outline in a 100-by-100 coordinate square from four corner specs, plus a text
 * key for the outline. getPath starts on the left edge below the top-left corner and runs
 * clockwise. Each corner's value sets how far from the corner point the straight edges stop. Each
 * corner's type goes through a CornerTypeMap table to pick the segment that joins two edges: a
 * cubic curve, a quarter-circle arc, or a straight chamfer. Every call to getPath builds a new
 * Path.
 */
package app.icon2;

import android.graphics.Path;
import android.graphics.RectF;

import ads.AdRequestBuilder;
import app.iconreset.DefaultResetter;
import enums.CornerTypeUtil;

public final class CornerShape implements Shape {
    public static final DefaultResetter lock = new DefaultResetter();
    public final CornerSpec bottomLeft;
    public final CornerSpec bottomRight;
    public final CornerSpec topLeft;
    public final CornerSpec topRight;

    /**
     * Top-left, top-right and bottom-left always take spec. Bottom-right takes spec only when bit
     * 8 of mask is set. For example, mask 8 makes all four corners equal, and mask 0 uses
     * bottomRightSpec.
     */
    public CornerShape(CornerSpec spec, CornerSpec bottomRightSpec, int mask) {
        this.topLeft = spec;
        this.topRight = spec;
        this.bottomLeft = spec;
        this.bottomRight = (mask & 8) != 0 ? spec : bottomRightSpec;
    }

    @Override
    public final String getKey() {
        lock.getClass();
        // Corners appear in the order top-left, top-right, bottom-left, bottom-right, each wrapped
        // in braces. Shapes whose corners describe alike therefore produce equal keys.
        return "SHAPE:{" + AdRequestBuilder.describe(this.topLeft) + "}:{" + AdRequestBuilder.describe(this.topRight) + "}:{" + AdRequestBuilder.describe(this.bottomLeft) + "}:{" + AdRequestBuilder.describe(this.bottomRight) + "}";
    }

    @Override
    public final Path getPath() {
        Path path = new Path();
        path.reset();
        // Corner values are used unclamped as distances in the 100-unit square. The edges run
        // forward only while the two corners sharing an edge sum to at most 100.
        float topLeftSize = this.topLeft.value * 1.0f;
        float topRightSize = this.topRight.value * 1.0f;
        float bottomLeftSize = this.bottomLeft.value * 1.0f;
        float bottomRightSize = this.bottomRight.value * 1.0f;
        path.moveTo(0.0f, topLeftSize);
        // The table maps type ordinal 2 to 1 (curve), 1 to 2 (arc) and 0 to 3 (line). A kind of 0
        // adds no corner segment, so the next lineTo cuts straight from this corner's start point
        // to the next edge.
        int topLeftKind = CornerTypeMap.topLeftMap[CornerTypeUtil.ordinal(this.topLeft.type)];
        if (topLeftKind == 1) {
            // The control points sit at 0.2 of the corner size, next to the corner point. With
            // size 20 the curve runs from (0,20) with controls (0,4) and (4,0) to (20,0), so it
            // keeps closer to the corner than a circular arc would.
            float control = topLeftSize * 0.2f;
            path.cubicTo(0.0f, control, control, 0.0f, topLeftSize, 0.0f);
        } else if (topLeftKind == 2) {
            float diameter = 2.0f * topLeftSize;
            // The oval is a 2s square at the origin. The arc starts at -180° (its left point
            // (0,s), where the path already is) and sweeps 90° to the top point (s,0). Because
            // forceMoveTo is false, the arc stays connected to the previous segment.
            path.arcTo(new RectF(0.0f, 0.0f, diameter, diameter), -180.0f, 90.0f, false);
        } else if (topLeftKind == 3) {
            path.lineTo(topLeftSize, 0.0f);
        }
        // Top edge, ending where the top-right corner begins.
        path.lineTo(100.0f - topRightSize, 0.0f);
        int topRightKind = CornerTypeMap.topRightMap[CornerTypeUtil.ordinal(this.topRight.type)];
        if (topRightKind == 1) {
            float control = topRightSize * 0.2f;
            path.cubicTo(100.0f - control, 0.0f, 100.0f, control, 100.0f, topRightSize);
        } else if (topRightKind == 2) {
            float diameter = 2 * topRightSize;
            // The oval touches the right and top edges. The sweep runs from -90° (top point) to 0°
            // (right point), ending at (100, s).
            path.arcTo(new RectF(100.0f - diameter, 0.0f, 100.0f, diameter), -90.0f, 90.0f, false);
        } else if (topRightKind == 3) {
            path.lineTo(100.0f, topRightSize);
        }
        path.lineTo(100.0f, 100.0f - bottomRightSize);
        int bottomRightKind = CornerTypeMap.bottomRightMap[CornerTypeUtil.ordinal(this.bottomRight.type)];
        if (bottomRightKind == 1) {
            float control = bottomRightSize * 0.2f;
            path.cubicTo(100.0f, 100.0f - control, 100.0f - control, 100.0f, 100.0f - bottomRightSize, 100.0f);
        } else if (bottomRightKind == 2) {
            // The oval spans from start to 100 on both axes. With size 10 it covers 80..100, and
            // the arc runs from (100,90) at 0° to (90,100) at 90°.
            float start = 100.0f - (2 * bottomRightSize);
            path.arcTo(new RectF(start, start, 100.0f, 100.0f), 0.0f, 90.0f, false);
        } else if (bottomRightKind == 3) {
            path.lineTo(100.0f - bottomRightSize, 100.0f);
        }
        // Bottom edge, running right to left.
        path.lineTo(bottomLeftSize, 100.0f);
        int bottomLeftKind = CornerTypeMap.bottomLeftMap[CornerTypeUtil.ordinal(this.bottomLeft.type)];
        if (bottomLeftKind == 1) {
            float control = bottomLeftSize * 0.2f;
            path.cubicTo(control, 100.0f, 0.0f, 100.0f - control, 0.0f, 100.0f - bottomLeftSize);
        } else if (bottomLeftKind == 2) {
            float diameter = 2.0f * bottomLeftSize;
            // The sweep runs from 90° (bottom point) to 180° (left point), ending at (0, 100 - s).
            path.arcTo(new RectF(0.0f, 100.0f - diameter, diameter, 100.0f), 90.0f, 90.0f, false);
        } else if (bottomLeftKind == 3) {
            path.lineTo(0.0f, 100.0f - bottomLeftSize);
        }
        // Closing draws the left edge from (0, 100 - bottomLeft) back up to the start at (0,
        // topLeft).
        path.close();
        return path;
    }

    @Override
    public String toString() {
        // The identifying text comes from getKey, not toString.
        return "";
    }
}
