/*
 * Appends an elliptical arc to a Path as cubic Bézier pieces, taking endpoints, radii, x-axis
 * rotation, and large-arc and sweep flags. addArc maps both endpoints into a frame where the
 * ellipse is a unit circle, finds that circle's centre, then the start angle and signed sweep. It
 * splits the sweep into pieces of at most 45 degrees and emits one cubicTo per piece. Since
 * cubicTo starts at the path's current point, that point is expected to be (x0, y0).
 */
package app.ui.layout;

import android.graphics.Path;

public final class ArcPathHelper {
    public float[] params;
    public char command;

    public static void addArc(Path path, float x0, float y0, float x1, float y1, float a, float b, float theta, boolean largeArc, boolean sweep) {
        double rx = a;
        double ry = b;
        double angle = theta;
        double thetaD = Math.toRadians(angle);
        double cosTheta = Math.cos(thetaD);
        double sinTheta = Math.sin(thetaD);

        // Endpoints rotated into the ellipse frame and scaled to a unit circle
        double dx2 = (x0 * cosTheta + y0 * sinTheta) / rx;
        double dy2 = (-x0 * sinTheta + y0 * cosTheta) / ry;
        double x1p = (x1 * cosTheta + y1 * sinTheta) / rx;
        double y1p = (-x1 * sinTheta + y1 * cosTheta) / ry;

        // Center of the unit circle
        double cxp, cyp;
        {
            double dx = dx2 - x1p;
            double dy = dy2 - y1p;
            double x1px2 = (dx2 + x1p) / 2.0;
            double y1px2 = (dy2 + y1p) / 2.0;
            double dq2 = (dx * dx + dy * dy);
            if (dq2 == 0.0) return; // Points are coincident
            // With chord length d, the centre lies q*d = sqrt(1 - d²/4) from the chord midpoint.
            // Example: d = 1 gives q2 = 0.75 and an offset of about 0.866.
            double q2 = 1.0 / dq2 - 0.25;
            if (q2 < 0) {
                // Points are too far apart, scale the arc
                double sqrt = Math.sqrt(dq2);
                // The radii are multiplied by d/1.99999, so the recursive call sees a chord just
                // under 2 and q2 ≥ 0. For example, d = 3 scales both radii by about 1.5.
                float s2 = (float) (sqrt / 1.99999);
                addArc(path, x0, y0, x1, y1, a * s2, b * s2, theta, largeArc, sweep);
                return;
            }
            double q = Math.sqrt(q2);
            // Equal flags put the centre on the other side of the chord, choosing between the two
            // candidate circles.
            if (largeArc == sweep) {
                q = -q;
            }
            double dxp = q * dx;
            double dyp = q * dy;
            cxp = x1px2 + dyp;
            cyp = y1px2 - dxp;
        }

        // Start angle and sweep
        double theta1, dtheta;
        {
            double cx = cxp;
            double cy = cyp;
            double ux = (dx2 - cx);
            double uy = (dy2 - cy);
            double vx = (x1p - cx);
            double vy = (y1p - cy);
            double theta2;

            // NB: atan2(0,1) = 0, atan2(1,0) = pi/2
            theta1 = Math.atan2(uy, ux);
            theta2 = Math.atan2(vy, vx);

            dtheta = theta2 - theta1;
            // When the sign of the angle difference disagrees with the sweep flag, it is shifted
            // by a full turn. Example: 170° to -170° gives -340°, which with sweep true becomes
            // +20°.
            if (sweep != (dtheta >= 0)) {
                if (dtheta > 0)
                    dtheta -= 2.0 * Math.PI;
                else
                    dtheta += 2.0 * Math.PI;
            }
            cxp = cx;
            cyp = cy;
        }

        // The centre is scaled back by the radii and rotated by theta into path coordinates as
        // (tx, ty).
        double cx = rx * cxp;
        double cy = ry * cyp;
        double tx = cx * cosTheta - cy * sinTheta;
        double ty = cx * sinTheta + cy * cosTheta;

        // 这里构建贝塞尔曲线近似圆弧
        int segments = (int) Math.ceil(Math.abs(dtheta * 4 / Math.PI));
        double t = thetaD;
        double cosT = Math.cos(t);
        double sinT = Math.sin(t);
        {
            double theta1c = theta1;
            double startX = x0;
            double startY = y0;
            // (ux, uy) is the derivative of the ellipse point with respect to angle at the piece
            // start, used as the first control direction.
            double ux = -rx * cosT * Math.sin(theta1c) - ry * sinT * Math.cos(theta1c);
            double uy = -rx * sinT * Math.sin(theta1c) + ry * cosT * Math.cos(theta1c);

            dtheta /= segments;

            for (int i = 0; i < segments; i++) {
                double theta2 = theta1c + dtheta;
                double sinTheta2 = Math.sin(theta2);
                double cosTheta2 = Math.cos(theta2);

                // c2等于圆弧终点c1等于圆弧起点
                double xc2 = rx * cosT * cosTheta2 + tx - ry * sinT * sinTheta2;
                double yc2 = ry * cosT * sinTheta2 + (rx * sinT * cosTheta2 + ty);

                // (dxc, dyc) is the tangent at the segment end
                double dxc = -rx * cosT * sinTheta2 - ry * sinT * cosTheta2;
                double dyc = -rx * sinT * sinTheta2 + ry * cosT * cosTheta2;

                double dtheta_2 = theta2 - theta1c;
                double t2 = Math.tan(dtheta_2 / 2);
                double sinDtheta = Math.sin(dtheta_2);

                // Length factor of the control points along the tangents
                double beta = ((Math.sqrt((4 + 3 * t2 * t2)) - 1) * sinDtheta) / 3;

                path.cubicTo((float) (startX + beta * ux), (float) (startY + beta * uy), (float) (xc2 - beta * dxc), (float) (yc2 - beta * dyc), (float) xc2, (float) yc2);

                // The end point and its tangent become the next piece's start, so the pieces join
                // smoothly.
                theta1c = theta2;
                startX = xc2;
                startY = yc2;
                ux = -rx * cosT * Math.sin(theta1c) - ry * sinT * Math.cos(theta1c);
                uy = -rx * sinT * Math.sin(theta1c) + ry * cosT * Math.cos(theta1c);
            }
        }
    }
}
