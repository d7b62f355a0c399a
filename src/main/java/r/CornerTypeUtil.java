package r;

/**
 * The theme style names of android.theme.customization.theme_style.
 */
public final class CornerTypeUtil {
    /**
     * The position in this array is the style index that parseStyle returns.
     */
    private static final String[] STYLES = {"SPRITZ", "TONAL_SPOT", "VIBRANT", "EXPRESSIVE", "RAINBOW", "FRUIT_SALAD", "CONTENT", "MONOCHROMATIC"};

    /** The index of the named style; an empty or unknown name is TONAL_SPOT. */
    public static int parseStyle(String name) {
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i].equals(name)) return i;
        }
        // A null name also falls through to index 1, TONAL_SPOT.
        return 1;
    }
}
