/*
 * Sparse array built once when the class loads, mapping key 0 to the string "_all".
 */
package ads;

import android.util.SparseArray;

public abstract class BindingKeys {
    public static final SparseArray bindingKeys;

    static {
        SparseArray sparse = new SparseArray(1);
        bindingKeys = sparse;
        sparse.put(0, "_all");
    }
}
