/*
 * Plain mutable holder pairing a component name string with an integer count.
 */
package app.favorite;

public final class ComponentRecord {
    public String componentName;
    public int count;
}
