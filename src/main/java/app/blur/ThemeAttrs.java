/*
 * Holds two fixed attribute-ID arrays, of two entries and one.
 */
package app.blur;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {
            2130968727,
            2130968728
    };
    public static final int[] layoutAttrs = {
            2130969429,
    };
}
