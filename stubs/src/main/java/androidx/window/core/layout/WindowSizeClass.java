// Stand-in for androidx.window:window-core (WindowSizeClass), which no registry here serves: the
// same width/height classes from a window size in dp, with the library's breakpoints.
package androidx.window.core.layout;

public final class WindowSizeClass {
    private final WindowWidthSizeClass widthClass;
    private final WindowHeightSizeClass heightClass;

    private WindowSizeClass(WindowWidthSizeClass widthClass, WindowHeightSizeClass heightClass) {
        this.widthClass = widthClass;
        this.heightClass = heightClass;
    }

    public static WindowSizeClass compute(float dpWidth, float dpHeight) {
        if (dpWidth < 0 || dpHeight < 0) {
            throw new IllegalArgumentException("Width and height must be positive");
        }
        return new WindowSizeClass(WindowWidthSizeClass.compute(dpWidth),
                WindowHeightSizeClass.compute(dpHeight));
    }

    public WindowWidthSizeClass getWindowWidthSizeClass() {
        return widthClass;
    }

    public WindowHeightSizeClass getWindowHeightSizeClass() {
        return heightClass;
    }
}
