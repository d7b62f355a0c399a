/*
 * Gives each grip one handle instance, created with the enum, so every use shares that handle and
 * its mutable pair. Corners pass their top or bottom edge first. TOP and BOTTOM use edge kind 0,
 * LEFT and RIGHT use kind 1, and CENTER is a kind-0 corner with no edges.
 */
package app.resize;

import app.ui.edge.RectEdge;

public enum HandlePosition {
    TOP_LEFT(new CornerHandle(RectEdge.TOP, RectEdge.LEFT, 1)),
    TOP_RIGHT(new CornerHandle(RectEdge.TOP, RectEdge.RIGHT, 1)),
    BOTTOM_LEFT(new CornerHandle(RectEdge.BOTTOM, RectEdge.LEFT, 1)),
    BOTTOM_RIGHT(new CornerHandle(RectEdge.BOTTOM, RectEdge.RIGHT, 1)),
    LEFT(new EdgeHandle(RectEdge.LEFT, 1)),
    TOP(new EdgeHandle(RectEdge.TOP, 0)),
    RIGHT(new EdgeHandle(RectEdge.RIGHT, 1)),
    BOTTOM(new EdgeHandle(RectEdge.BOTTOM, 0)),
    CENTER(new CornerHandle(null, null, 0));
    
    public final ResizeHandle handle;

    private HandlePosition(ResizeHandle resizeHandle) {
        this.handle = resizeHandle;
    }
}
