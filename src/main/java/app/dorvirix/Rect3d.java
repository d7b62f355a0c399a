/*
 * Mutable holder for four rectangle edges plus a depth value.
 */
package app.dorvirix;

public final class Rect3d {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float depth;
}
