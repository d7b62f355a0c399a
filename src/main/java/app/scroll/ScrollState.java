/*
 * Holds one scroller's mutable drag state: the clamped offset, a settled flag and targetX.
 */
package app.scroll;

public final class ScrollState {
   public int offsetX;
   public boolean settled;
   public int targetX;
}
