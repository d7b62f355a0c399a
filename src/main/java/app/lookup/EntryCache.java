/*
 * Holds one process-wide HashMap, created empty with an initial capacity of zero.
 */
package app.lookup;

import java.util.HashMap;

public abstract class EntryCache {
	public static final HashMap cache = new HashMap(0);
}
