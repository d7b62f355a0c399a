/*
 * Holds one static raw-typed HashMap shared by the whole process.
 */
package app.net;

import java.util.HashMap;

public abstract class TypeRegistry {
   public static final HashMap registry = new HashMap();
}
