/*
 * Maps binding id 0 to the name _all in a one-entry SparseArray filled when the class loads.
 */
package app.wallpaper2;

import android.util.SparseArray;

public abstract class ViewBindingIds {
    public static final SparseArray bindingIds;

    static {
        SparseArray sparseArray = new SparseArray(1);
        bindingIds = sparseArray;
        sparseArray.put(0, "_all");
    }
}
