/*
 * Plain holder of a short label plus the package and class names.
 */
package app.model;

public final class LabelInfo {
    public String shortLabel;
    public String packageName;
    public String className;
}
