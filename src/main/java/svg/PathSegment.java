package svg;

import android.graphics.Path;

/**
 * One command of SVG path data: its letter and its numbers, as the launcher's path parser splits
 * them; {@link #addArc} draws an elliptical arc command as cubic curves.
 */
public final class PathSegment {
    public char type;
    public float[] values;

    /**
     * Adds the arc from (x0, y0) to (x1, y1) with radii rx, ry, x-axis rotation in degrees and the
     * large-arc and sweep flags to the path (SVG implementation notes, endpoint to centre form).
     */
    public static void addArc(Path path, float x0, float y0, float x1, float y1, float rx, float ry,
            float rotation, boolean largeArc, boolean sweep) {
        // An arc whose endpoints coincide is left out entirely, as SVG specifies.
        if (x0 == x1 && y0 == y1) {
            return;
        }
        // A zero radius turns the arc into a straight line to the end point.
        if (rx == 0f || ry == 0f) {
            path.lineTo(x1, y1);
            return;
        }
        // Negative radii count by their absolute value.
        double a = Math.abs((double) rx);
        double b = Math.abs((double) ry);
        double phi = Math.toRadians(rotation);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        double dx = (x0 - x1) / 2.0;
        double dy = (y0 - y1) / 2.0;
        // Start point relative to the chord midpoint, rotated into the ellipse's own axes.
        double x1p = cos * dx + sin * dy;
        double y1p = -sin * dx + cos * dy;
        double lambda = (x1p * x1p) / (a * a) + (y1p * y1p) / (b * b);
        // Radii too small to reach both endpoints are scaled up until they just do; e.g. lambda 4
        // doubles both radii.
        if (lambda > 1.0) {
            double scale = Math.sqrt(lambda);
            a *= scale;
            b *= scale;
        }
        double num = a * a * b * b - a * a * y1p * y1p - b * b * x1p * x1p;
        double den = a * a * y1p * y1p + b * b * x1p * x1p;
        // Rounding can make num slightly negative, so the ratio is clamped to zero.
        double coef = den == 0.0 ? 0.0 : Math.sqrt(Math.max(0.0, num / den));
        // Of the two possible centres, the flags pick the one giving the requested arc size and
        // direction.
        if (largeArc == sweep) {
            coef = -coef;
        }
        double cxp = coef * (a * y1p / b);
        double cyp = coef * -(b * x1p / a);
        double cx = cos * cxp - sin * cyp + (x0 + x1) / 2.0;
        double cy = sin * cxp + cos * cyp + (y0 + y1) / 2.0;
        double start = Math.atan2((y1p - cyp) / b, (x1p - cxp) / a);
        double end = Math.atan2((-y1p - cyp) / b, (-x1p - cxp) / a);
        double sweepAngle = end - start;
        // A set sweep flag needs a positive angle and a clear one a negative angle; a full turn is
        // added or taken away to match.
        if (sweep && sweepAngle < 0) {
            sweepAngle += 2 * Math.PI;
        } else if (!sweep && sweepAngle > 0) {
            sweepAngle -= 2 * Math.PI;
        }
        // Each piece spans at most 45 degrees; e.g. a half turn gives 4 pieces.
        int pieces = (int) Math.ceil(Math.abs(sweepAngle * 4 / Math.PI));
        double step = sweepAngle / pieces;
        // Control point distance along the tangent for one piece: 4/3 times tan of a quarter of
        // its angle.
        double t = 4.0 / 3.0 * Math.tan(step / 4);
        double angle = start;
        double px = x0;
        double py = y0;
        // Derivative of the ellipse at the start angle, which gives the first piece's start
        // tangent.
        double dpx = -a * cos * Math.sin(angle) - b * sin * Math.cos(angle);
        double dpy = -a * sin * Math.sin(angle) + b * cos * Math.cos(angle);
        for (int i = 0; i < pieces; i++) {
            double next = angle + step;
            double cosN = Math.cos(next);
            double sinN = Math.sin(next);
            double ex = cx + a * cos * cosN - b * sin * sinN;
            double ey = cy + a * sin * cosN + b * cos * sinN;
            double dex = -a * cos * sinN - b * sin * cosN;
            double dey = -a * sin * sinN + b * cos * cosN;
            // Both control points lie on the tangents at the ends of the piece.
            path.cubicTo((float) (px + t * dpx), (float) (py + t * dpy),
                    (float) (ex - t * dex), (float) (ey - t * dey), (float) ex, (float) ey);
            angle = next;
            px = ex;
            py = ey;
            dpx = dex;
            dpy = dey;
        }
    }
}
