/*
 * A static table that maps binding id 0 to the key "_all". It is filled once, when the class
 * loads.
 */
package search;

import android.util.SparseArray;

public abstract class BindingKeys {
	public static final SparseArray keys = new SparseArray(1);

	static {
		keys.put(0, "_all");
	}
}
