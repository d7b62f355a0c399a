/*
 * Holds one shape as four floats per segment, plus optional index pairs.
 */
package app.anim2;

public final class PathData {
   public float[] points;
   public int[] indices;
}
