package app.iconpack.lookup;

import android.util.SparseArray;

public abstract class BrIdLookup {
    public static final SparseArray sKeys = new SparseArray(2);

    static {
        sKeys.put(0, "_all");
        sKeys.put(1, "activity");
    }
}
