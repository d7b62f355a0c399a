package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * A list of strings kept in shared preferences under one key: the count at {@code key + "_size"} and
 * each entry at {@code key + "_" + index} (the wallpaper picture lists "picURL" and "picPreURL").
 */
public final class PrefListUtils {
    /**
     * Never instantiated; all methods are static.
     */
    private PrefListUtils() {
    }

    /** Replaces the contents of {@code out} with the list stored under {@code key}. */
    public static void loadStringList(List<String> out, SharedPreferences prefs, String key) {
        // Cleared first, so a missing list leaves out empty rather than keeping its old entries.
        out.clear();
        int size = prefs.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            // A missing entry is skipped, so out can end up shorter than the stored size.
            String value = prefs.getString(key + "_" + i, null);
            if (value != null) {
                out.add(value);
            }
        }
    }

    /** Stores {@code list} under {@code key}, dropping entries of a longer earlier list. */
    public static void saveList(List<String> list, SharedPreferences prefs, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        // Entries past the new size are removed in the same batch; an old size of 5 and a new list
        // of 3 removes _3 and _4.
        int old = prefs.getInt(key + "_size", 0);
        for (int i = list.size(); i < old; i++) {
            editor.remove(key + "_" + i);
        }
        editor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + "_" + i, list.get(i));
        }
        editor.apply();
    }

    /** Clears the preview picture list ("picPreURL") in the default preferences. */
    public static void clearList(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The size is read before its key is removed, since it bounds which entries to delete.
        int size = prefs.getInt("picPreURL_size", 0);
        SharedPreferences.Editor editor = prefs.edit().remove("picPreURL_size");
        for (int i = 0; i < size; i++) {
            editor.remove("picPreURL_" + i);
        }
        editor.apply();
    }
}
