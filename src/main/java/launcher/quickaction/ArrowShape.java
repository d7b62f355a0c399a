/*
 * Builds a triangular PathShape for a popup pointer and reports the same path as a convex outline,
 * so the view's outline follows the triangle.
 */
package launcher.quickaction;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public final class ArrowShape extends PathShape {
    public Path path;

    public static ArrowShape createArrow(float width, float height, boolean up) {
        Path path = new Path();
        // With up true the base lies on the top edge and the tip sits at (width/2, height);
        // otherwise the base is on the bottom edge and the tip at (width/2, 0).
        if (up) {
            path.moveTo(0, 0);
            path.lineTo(width / 2, height);
            path.lineTo(width, 0);
            path.close();
        } else {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
            path.close();
        }
        ArrowShape arrowShape = new ArrowShape(path, width, height);
        // getOutline reads this field, so it must be set after construction.
        arrowShape.path = path;
        return arrowShape;
    }

    public ArrowShape(Path path, float stdWidth, float stdHeight) {
        super(path, stdWidth, stdHeight);
    }

    @Override
    public final void getOutline(Outline outline) {
        outline.setConvexPath(path);
    }
}
