/*
 * Holds one static raw-typed HashMap created with initial capacity zero.
 */
package app.scroll;

import java.util.HashMap;

public abstract class ScrollCache {
   public static final HashMap entries = new HashMap(0);
}
