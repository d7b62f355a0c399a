/*
 * Holds a shared static table from int keys to names, seeded with key 0 mapped to "_all".
 */
package app.lookup;

import android.util.SparseArray;

public abstract class KeyNames {
	public static final SparseArray namesByKey = new SparseArray(1);

	static {
		namesByKey.put(0x00, "_all");
	}
}
