/*
 * Holds two fixed arrays of integer attribute ids that other code reads.
 */
package app.wallpaper2;

public abstract class AttrIds {
  public static final int[] attrsPrimary = new int[] {2130968661, 2130968662, 2130969165, 2130969229, 2130969275};

  public static final int[] attrsSecondary = new int[] {2130969037, 2130969038, 2130969629, 2130970048};

}
