/*
 * Static one-element int array, attributeIds, fixed when the class loads.
 */
package app.icon2;

public abstract class ShapeAttributes {
    public static final int[] attributeIds;

    static {
        int[] ids = new int[1];
        ids[0] = 2130969048;
        attributeIds = ids;
    }
}
