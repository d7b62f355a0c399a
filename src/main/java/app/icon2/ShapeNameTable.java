/*
 * Static sparse table that maps the integer ids 0 and 1 to the names "_all" and "icon_shape".
 */
package app.icon2;

import android.util.SparseArray;

public abstract class ShapeNameTable {
    public static final SparseArray shapeNames;

    static {
        SparseArray sparseArray = new SparseArray(2);
        shapeNames = sparseArray;
        sparseArray.put(0, "_all");
        sparseArray.put(1, "icon_shape");
    }
}
