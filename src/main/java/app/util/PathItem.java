/*
 * Shape built from an SVG path string kept in value. The int kind is read only by toString.
 */
package app.util;

import android.graphics.Path;

import app.icon2.ColorMode;
import app.icon2.Shape;
import app.launcher.util.LauncherUtils;

public final class PathItem implements Shape {
    public final int kind;
    public String value;

    public PathItem(int kind) {
        this.kind = kind;
    }

    public PathItem(String str, int kind) {
        this.kind = kind;
        this.value = str;
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 5:
                // Kind 5 prints the value in angle brackets; e.g. value abc gives <abc>.
                return "<" + this.value + '>';
            default:
                return super.toString();
        }
    }

    @Override // app.icon2.Shape
    public final String getKey() {
        return this.value;
    }

    @Override // app.icon2.Shape
    public final Path getPath() {
        try {
            // A value that fails to parse falls back to the default colour mode's shape path
            // instead of throwing.
            return LauncherUtils.parseSvgPath(this.value);
        } catch (Exception unused) {
            return ColorMode.defaultMode.shape.getPath();
        }
    }

    public PathItem(PathItem pathItem) {
        // The copy takes the source's value but sets kind to 3, whatever the source's kind is.
        this.kind = 3;
        this.value = pathItem.value;
    }
}
