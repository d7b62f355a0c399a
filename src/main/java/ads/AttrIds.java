/*
 * Static array of four attribute resource ids in a fixed order.
 */
package ads;

public abstract class AttrIds {
    public static final int[] attrIds = new int[]{
            2130969220,
            2130969223,
            2130969484,
            2130969674
    };
}
