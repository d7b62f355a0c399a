package app.launcher.util;

import android.content.Context;

import com.s22launcher.galaxy.launcher.R;

/**
 * Helpers of the launcher's settings and files.
 */
public final class FileUtils {

    /** The label of a drawer layout value ("Horizontal", "Vertical", ...), the value itself if unknown. */
    public static CharSequence getSlideOrientationSummary(Context context, String value) {
        String[] values = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values);
        String[] entries = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_entries);
        // Stops at the shorter of the two arrays. A value past the end of entries gets no label.
        for (int i = 0; i < values.length && i < entries.length; i++) {
            if (values[i].equals(value)) {
                return entries[i];
            }
        }
        // An unknown value comes back unchanged. Null gives null, because equals(null) is false.
        return value;
    }

    /**
     * Reads the slide orientation arrays, so only values listed there get a label.
     */
    public static CharSequence getDisplayName(Context context, String value) {
        return getSlideOrientationSummary(context, value);
    }

    /**
     * Same lookup as getDisplayName.
     */
    public static CharSequence getStyleSummary(Context context, String value) {
        return getSlideOrientationSummary(context, value);
    }
}
