/*
 * Holds a float 2D point that keeps its previous coordinates after each setLocation call, plus a
 * static helper giving the straight-line distance between two points.
 */
package com.s22.customwidget.rahmen.util;

public class BNPoint {
    public BNPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setLocation(float x, float y) {
        this.oldX  = this.x;
        this.oldY = this.y;
        this.hasOld = true;
        this.x = x;
        this.y = y;
    }
    float x;
    float y;
    float oldX, oldY;
    boolean hasOld = false;
    /**
     * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
     */
    public static float calDistance(BNPoint p1, BNPoint p2) {
        return (float) Math.sqrt((p1.x-p2.x)*(p1.x-p2.x)
                                 + (p1.y-p2.y)*(p1.y-p2.y));
    }
}
