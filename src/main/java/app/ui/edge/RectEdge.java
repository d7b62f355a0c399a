/*
 * Models the four edges of a rectangle as enum constants whose mutable position fields together
 * describe the current rectangle. Because enum constants are singletons, those positions are
 * shared by every user in the process. Methods read the other edges' positions to move one edge
 * while keeping the aspect ratio (applyScale), to follow a touch point with snapping and a 40-unit
 * minimum (clampToRect), and to test whether an aspect-locked move would leave a bounding Rect
 * (isBlockedBy). Positions start at 0, so all four should be set before methods that read them.
 */
package app.ui.edge;

import android.graphics.Rect;

public enum RectEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    public float position;

    RectEdge() {}

    /**
     * Takes its arguments in top, left, bottom, right order and returns true if any side lies
     * beyond r.
     */
    public static boolean isOutside(Rect r, float top, float left, float bottom, float right) {
        return top < r.top || left < r.left || bottom > r.bottom || right > r.right;
    }

    public final void applyScale(float scaleFactor) {
        // Recomputes this edge from the opposite edge and the perpendicular span so that width
        // over height equals scaleFactor. With left 0, top 0, right 200, bottom 100 and
        // scaleFactor 1.5, LEFT becomes 200 - 100*1.5 = 50.
        float left = LEFT.position;
        float top = TOP.position;
        float right = RIGHT.position;
        float bottom = BOTTOM.position;

        switch (this) {
            case LEFT: position = right - (bottom - top) * scaleFactor; break;
            case TOP: position = bottom - (right - left) / scaleFactor; break;
            case RIGHT: position = left + (bottom - top) * scaleFactor; break;
            case BOTTOM: position = top + (right - left) / scaleFactor; break;
        }
    }

    // Snaps to the rect's side when within snapRadius; otherwise keeps the edge at least
    // 40 away from the opposite edge, also with respect to the aspect ratio.
    public final void clampToRect(Rect r, float x, float y, float snapRadius, float aspectRatio) {
        switch (this) {
            case LEFT: {
                float pos = r.left;
                // Snapping also happens when x is left of r.left, because the difference is then
                // negative. Otherwise the result is the smallest of x and each limit that applies.
                // With right 300, x 280 and aspectRatio 2, the limits are 260 and 220, so the edge
                // lands at 220.
                if (!(x - pos < snapRadius)) {
                    float right = RIGHT.position;
                    float hBorder = right - 40f;
                    pos = Math.min(x, Math.min(x >= hBorder ? hBorder : Float.POSITIVE_INFINITY,
                            (right - x) / aspectRatio <= 40f ? right - aspectRatio * 40f : Float.POSITIVE_INFINITY));
                }
                position = pos;
                break;
            }
            case TOP: {
                float pos = r.top;
                if (!(y - pos < snapRadius)) {
                    float bottom = BOTTOM.position;
                    float vBorder = bottom - 40f;
                    pos = Math.min(y, Math.min(y >= vBorder ? vBorder : Float.POSITIVE_INFINITY,
                            (bottom - y) * aspectRatio <= 40f ? bottom - 40f / aspectRatio : Float.POSITIVE_INFINITY));
                }
                position = pos;
                break;
            }
            case RIGHT: {
                float pos = r.right;
                if (!(pos - x < snapRadius)) {
                    float left = LEFT.position;
                    float hBorder = left + 40f;
                    // Mirrors the LEFT case: takes the largest of x and the applicable lower
                    // limits, so the edge stays at least that far from LEFT.
                    pos = Math.max(x, Math.max(x <= hBorder ? hBorder : Float.NEGATIVE_INFINITY,
                            (x - left) / aspectRatio <= 40f ? aspectRatio * 40f + left : Float.NEGATIVE_INFINITY));
                }
                position = pos;
                break;
            }
            case BOTTOM: {
                float pos = r.bottom;
                if (!(pos - y < snapRadius)) {
                    float top = TOP.position;
                    float vBorder = top + 40f;
                    pos = Math.max(y, Math.max((y - top) * aspectRatio <= 40f ? 40f / aspectRatio + top : Float.NEGATIVE_INFINITY,
                            y <= vBorder ? vBorder : Float.NEGATIVE_INFINITY));
                }
                position = pos;
                break;
            }
        }
    }

    public final boolean isBlockedBy(RectEdge edge, Rect r, float scaleFactor) {
        // dx is the signed distance from the given edge to its own side of r. For example, TOP at
        // 10 with r.top 0 gives -10.
        float dx = edge.position;
        switch (edge) {
            case LEFT: dx = r.left - dx; break;
            case TOP: dx = r.top - dx; break;
            case RIGHT: dx = r.right - dx; break;
            case BOTTOM: dx = r.bottom - dx; break;
        }

        // Pairs not handled below, such as an edge with itself or with its opposite, stay blocked.
        boolean blocked = true;
        float left, right, top, bottom;

        switch (this) {
            case LEFT:
                if (edge.equals(TOP)) {
                    top = r.top;
                    // Puts the given edge on r's side, shifts the far edge by the same dx, and
                    // derives this edge from the aspect rule. With r.top 0, TOP 10, BOTTOM 110,
                    // RIGHT 200 and scaleFactor 1, bottom becomes 120 and left becomes 80, and the
                    // result is whether that rectangle leaves r.
                    bottom = BOTTOM.position - dx;
                    right = RIGHT.position;
                    left = right - (bottom - top) * scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                } else if (edge.equals(BOTTOM)) {
                    bottom = r.bottom;
                    top = TOP.position - dx;
                    right = RIGHT.position;
                    left = right - (bottom - top) * scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                }
                break;
            case TOP:
                if (edge.equals(LEFT)) {
                    left = r.left;
                    right = RIGHT.position - dx;
                    bottom = BOTTOM.position;
                    top = bottom - (right - left) / scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                } else if (edge.equals(RIGHT)) {
                    right = r.right;
                    left = LEFT.position - dx;
                    bottom = BOTTOM.position;
                    top = bottom - (right - left) / scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                }
                break;
            case RIGHT:
                if (edge.equals(TOP)) {
                    top = r.top;
                    bottom = BOTTOM.position - dx;
                    left = LEFT.position;
                    right = left + (bottom - top) * scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                } else if (edge.equals(BOTTOM)) {
                    bottom = r.bottom;
                    top = TOP.position - dx;
                    left = LEFT.position;
                    right = left + (bottom - top) * scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                }
                break;
            case BOTTOM:
                if (edge.equals(LEFT)) {
                    left = r.left;
                    right = RIGHT.position - dx;
                    top = TOP.position;
                    bottom = top + (right - left) / scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                } else if (edge.equals(RIGHT)) {
                    right = r.right;
                    left = LEFT.position - dx;
                    top = TOP.position;
                    bottom = top + (right - left) / scaleFactor;
                    blocked = isOutside(r, top, left, bottom, right);
                }
                break;
        }

        return blocked;
    }

    /**
     * Distance is measured inward from r's side, so an edge already outside r gives a negative
     * distance and counts as near.
     */
    public final boolean isNearEdge(Rect r, float threshold) {
        switch (this) {
            case LEFT: return position - r.left < threshold;
            case TOP: return position - r.top < threshold;
            case RIGHT: return r.right - position < threshold;
            case BOTTOM: return r.bottom - position < threshold;
        }
        return false;
    }

    public final void offset(float value) {
        // Adds value to the raw coordinate, so a positive value moves LEFT and TOP toward larger
        // coordinates just as it does RIGHT and BOTTOM.
        position += value;
    }

    public final float snapToBounds(Rect r) {
        float oldPos = position;

        switch (this) {
            case LEFT: position = r.left; break;
            case TOP: position = r.top; break;
            case RIGHT: position = r.right; break;
            case BOTTOM: position = r.bottom; break;
        }

        // Returns how far the edge moved. LEFT at 12 with r.left 0 returns -12.
        return position - oldPos;
    }
}
