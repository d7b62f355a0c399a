// Stand-in for androidx.window:window-core (WindowWidthSizeClass), not served here: compact below
// 600dp, medium below 840dp, expanded from there.
package androidx.window.core.layout;

public final class WindowWidthSizeClass {
    public static final WindowWidthSizeClass COMPACT = new WindowWidthSizeClass("COMPACT");
    public static final WindowWidthSizeClass MEDIUM = new WindowWidthSizeClass("MEDIUM");
    public static final WindowWidthSizeClass EXPANDED = new WindowWidthSizeClass("EXPANDED");

    private final String name;

    private WindowWidthSizeClass(String name) {
        this.name = name;
    }

    static WindowWidthSizeClass compute(float dpWidth) {
        return dpWidth < 600f ? COMPACT : dpWidth < 840f ? MEDIUM : EXPANDED;
    }

    @Override
    public String toString() {
        return "WindowWidthSizeClass: " + name;
    }
}
