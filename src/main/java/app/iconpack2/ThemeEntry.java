/*
 * Plain mutable record of a theme's package name, path and version code.
 */
package app.iconpack2;

public final class ThemeEntry {
    public String packageName;
    public String themePath;
    public int versionCode;
}
