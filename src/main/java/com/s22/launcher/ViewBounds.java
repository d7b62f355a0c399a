/*
 * Mutable holder for a start point and an end point in integer coordinates; toString prints
 * (startX, startY: endX, endY), e.g. (0, 0: 10, 20).
 */
package com.s22.launcher;

public final class ViewBounds {
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public ViewBounds(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public final String toString() {
        return new StringBuilder("(").append(this.startX).append(", ").append(this.startY)
                .append(": ").append(this.endX).append(", ").append(this.endY).append(")").toString();
    }

    public ViewBounds() {}
}
