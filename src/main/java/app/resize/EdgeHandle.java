/*
 * Handles side grips that keep a width-to-height ratio. First the dragged edge is clamped to the
 * touch. Then the two perpendicular edges are spread evenly about their middle to match the ratio.
 * If a spread edge lands near the bounds and the dragged edge is not blocked by it, that edge is
 * snapped and the dragged edge is rescaled.
 */
package app.resize;

import android.graphics.Rect;

import app.ui.edge.RectEdge;

public final class EdgeHandle extends ResizeHandle {
    public final int kind;
    public final RectEdge edge;

    public EdgeHandle(RectEdge edge, int kind) {
        // Kind 1 stores the edge as end and kind 0 stores it as start, so the base pair holds this
        // edge on one side and null on the other.
        super(kind == 1 ? null : edge, kind == 1 ? edge : null);
        this.kind = kind;
        this.edge = edge;
    }

    @Override
    public final void constrain(Rect rect, float x, float y, float threshold, float k) {
        RectEdge topEdge;
        float leftPos;
        RectEdge rightEdge;
        switch (this.kind) {
            case 0:
                this.edge.clampToRect(rect, x, y, k, threshold);
                RectEdge leftEdge = RectEdge.LEFT;
                float oldLeft = leftEdge.position;
                topEdge = RectEdge.TOP;
                float topPos = topEdge.position;
                rightEdge = RectEdge.RIGHT;
                float rightPos = rightEdge.position;
                leftPos = leftEdge.position;
                RectEdge bottomEdge = RectEdge.BOTTOM;
                // This is half the gap between the target width (height times threshold) and the
                // current width. For example, height 100 with threshold 2 wants width 200; left 50
                // and right 150 give a shift of 50, which moves them to 0 and 200.
                float horizontalShift = (((bottomEdge.position - topPos) * threshold) - (rightPos - leftPos)) / 2.0f;
                leftEdge.position = oldLeft - horizontalShift;
                rightEdge.position += horizontalShift;
                boolean nearLeft = leftEdge.isNearEdge(rect, k);
                if (nearLeft && !this.edge.isBlockedBy(leftEdge, rect, threshold)) {
                    // The opposite edge is offset by the negated snapToBounds result, and the
                    // dragged edge is rescaled so the height matches the snapped width again.
                    rightEdge.offset(-leftEdge.snapToBounds(rect));
                    this.edge.applyScale(threshold);
                }
                if (rightEdge.isNearEdge(rect, k) && !this.edge.isBlockedBy(rightEdge, rect, threshold)) {
                    leftEdge.offset(-rightEdge.snapToBounds(rect));
                    this.edge.applyScale(threshold);
                    return;
                }
                return;
            default:
                this.edge.clampToRect(rect, x, y, k, threshold);
                leftPos = RectEdge.LEFT.position;
                topEdge = RectEdge.TOP;
                float oldTop = topEdge.position;
                rightEdge = RectEdge.RIGHT;
                float width = rightEdge.position - leftPos;
                RectEdge bottomSide = RectEdge.BOTTOM;
                // This is the same spread applied to height: the target is width divided by
                // threshold, and the difference is split between top and bottom.
                float verticalShift = ((width / threshold) - (bottomSide.position - oldTop)) / 2.0f;
                topEdge.position = oldTop - verticalShift;
                bottomSide.position += verticalShift;
                boolean nearTop = topEdge.isNearEdge(rect, k);
                if (nearTop && !this.edge.isBlockedBy(topEdge, rect, threshold)) {
                    bottomSide.offset(-topEdge.snapToBounds(rect));
                    this.edge.applyScale(threshold);
                }
                if (bottomSide.isNearEdge(rect, k) && !this.edge.isBlockedBy(bottomSide, rect, threshold)) {
                    topEdge.offset(-bottomSide.snapToBounds(rect));
                    this.edge.applyScale(threshold);
                    return;
                }
                return;
        }
    }
}
