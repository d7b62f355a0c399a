// Stand-in for androidx.window:window-core (WindowHeightSizeClass), not served here: compact below
// 480dp, medium below 900dp, expanded from there.
package androidx.window.core.layout;

public final class WindowHeightSizeClass {
    public static final WindowHeightSizeClass COMPACT = new WindowHeightSizeClass("COMPACT");
    public static final WindowHeightSizeClass MEDIUM = new WindowHeightSizeClass("MEDIUM");
    public static final WindowHeightSizeClass EXPANDED = new WindowHeightSizeClass("EXPANDED");

    private final String name;

    private WindowHeightSizeClass(String name) {
        this.name = name;
    }

    static WindowHeightSizeClass compute(float dpHeight) {
        return dpHeight < 480f ? COMPACT : dpHeight < 900f ? MEDIUM : EXPANDED;
    }

    @Override
    public String toString() {
        return "WindowHeightSizeClass: " + name;
    }
}
