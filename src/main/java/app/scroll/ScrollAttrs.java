/*
 * Holds a fixed, statically shared array of three integer constants.
 */
package app.scroll;

public abstract class ScrollAttrs {
   public static final int[] attrs = new int[]{2130968961, 2130969440, 2130969775};
}
