/*
 * Handles dragging a rectangle by a corner grip or, with kind 0, by its center grip. The edge
 * positions are stored in the shared RectEdge constants, so every call moves the same rectangle.
 * With kind 0, resize moves all four edges and snaps the rectangle to the bounds without changing
 * its size. Other kinds use the base clamp for resize, and use constrain to keep a width-to-height
 * ratio.
 */
package app.resize;

import android.graphics.Rect;

import app.ui.edge.RectEdge;

public final class CornerHandle extends ResizeHandle {
    public final int kind;

    public CornerHandle(RectEdge startEdge, RectEdge endEdge, int kind) {
        super(startEdge, endEdge);
        this.kind = kind;
    }

    @Override
    public void resize(float x, float y, Rect rect, float threshold) {
        switch (this.kind) {
            case 0:
                // Move the whole rectangle so that its center follows the touch point
                RectEdge left = RectEdge.LEFT;
                float leftPos = left.position;
                RectEdge top = RectEdge.TOP;
                float topPos = top.position;
                RectEdge right = RectEdge.RIGHT;
                float rightPos = right.position;
                RectEdge bottom = RectEdge.BOTTOM;
                float bottomPos = bottom.position;
                // This is the center of the current rectangle. For example, left 100 and right 300
                // give 200, so a touch at x 250 gives dx 50 and both side edges move right by 50.
                float dx = (leftPos + rightPos) / 2.0f;
                float dy = (topPos + bottomPos) / 2.0f;
                dx = x - dx;
                dy = y - dy;
                left.offset(dx);
                top.offset(dy);
                right.offset(dx);
                bottom.offset(dy);
                // The value snapToBounds returns for the edge that reached the bounds is added to
                // the opposite edge, so the width and height stay the same.
                if (left.isNearEdge(rect, threshold)) {
                    right.offset(left.snapToBounds(rect));
                } else if (right.isNearEdge(rect, threshold)) {
                    left.offset(right.snapToBounds(rect));
                }
                if (top.isNearEdge(rect, threshold)) {
                    bottom.offset(top.snapToBounds(rect));
                    return;
                } else if (bottom.isNearEdge(rect, threshold)) {
                    top.offset(bottom.snapToBounds(rect));
                    return;
                } else {
                    return;
                }
            default:
                super.resize(x, y, rect, threshold);
                return;
        }
    }

    @Override
    public final void constrain(Rect rect, float x, float y, float threshold, float k) {
        switch (this.kind) {
            case 0:
                // The center grip keeps no ratio; it only moves the rectangle, and k is passed as
                // the snap distance.
                resize(x, y, rect, k);
                return;
            default:
                RectEdge edge = endEdge;
                RectEdge side = RectEdge.LEFT;
                // Builds the rectangle the touch would produce: the dragged edges take x or y, and
                // the other edges keep their stored positions.
                float left = edge == side ? x : side.position;
                edge = startEdge;
                side = RectEdge.TOP;
                float top = edge == side ? y : side.position;
                edge = endEdge;
                side = RectEdge.RIGHT;
                float right = edge == side ? x : side.position;
                edge = startEdge;
                side = RectEdge.BOTTOM;
                float bottom = edge == side ? y : side.position;
                // Compares the candidate's width/height with threshold. For example, 400 by 200
                // gives 2; with threshold 1.5 the left or right edge becomes primary and the
                // height is derived from it. Because this choice is written into pair, it also
                // sets the order the base resize uses later.
                float ratio = (right - left) / (bottom - top);
                if (ratio > threshold) {
                    this.pair.extra = endEdge;
                    this.pair.target = startEdge;
                } else {
                    this.pair.extra = startEdge;
                    this.pair.target = endEdge;
                }
                RectEdge primary = (RectEdge) this.pair.extra;
                RectEdge secondary = (RectEdge) this.pair.target;
                // The primary edge follows the clamped touch and the secondary edge is recomputed
                // from the ratio. If the secondary edge then lands near the bounds, it is snapped
                // and the primary edge is recomputed from it, so the ratio still holds.
                primary.clampToRect(rect, x, y, k, threshold);
                secondary.applyScale(threshold);
                if (secondary.isNearEdge(rect, k)) {
                    secondary.snapToBounds(rect);
                    primary.applyScale(threshold);
                    return;
                }
                return;
        }
    }
}
