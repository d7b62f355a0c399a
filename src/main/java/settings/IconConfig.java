package settings;

/**
 * Folder preview sizing switch: with a large preview the fan folder style draws its items at full
 * cell size instead of 93%. Nothing turns it on in this build.
 */
public final class IconConfig {
    /**
     * Read by the fan folder style; false keeps previews at 93% of the cell.
     */
    public static boolean sLargePreview;
}
