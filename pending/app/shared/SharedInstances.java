/*
 * Holds one SharedState created when the class loads and shared statically.
 */
package app.shared;

public final class SharedInstances {
   public static final SharedState instance = new SharedState();
}
