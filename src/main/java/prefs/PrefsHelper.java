package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Reads and writes the launcher's shared preferences by file name and key. Writes are applied at
 * once; {@link #getEditor(String)} and {@link #commit(String)} batch several writes to one file.
 */
public final class PrefsHelper {

    /**
     * Created once and kept for the life of the process.
     */
    private static PrefsHelper sInstance;

    public final Context context;

    /** Open batched editors by file name. */
    private final HashMap<String, SharedPreferences.Editor> editors = new HashMap<>();

    private PrefsHelper(Context context) {
        this.context = context;
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context, so the instance never keeps an activity alive.
            sInstance = new PrefsHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The name of the default preferences file, the one that PreferenceManager and the settings
     * screens read.
     */
    public static String getPrefsName(Context context) {
        // For a package "a.b" this gives "a.b_preferences".
        return context.getPackageName() + "_preferences";
    }

    public SharedPreferences getPrefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String name, String key, String value) {
        // Each single write opens its own editor and applies it asynchronously.
        getPrefs(name).edit().putString(key, value).apply();
    }

    public void putBoolean(String name, String key, boolean value) {
        getPrefs(name).edit().putBoolean(key, value).apply();
    }

    /** Note the order: the value comes first, then the file and the key. */
    public void putInt(int value, String name, String key) {
        getPrefs(name).edit().putInt(key, value).apply();
    }

    public void putLong(String name, String key, long value) {
        getPrefs(name).edit().putLong(key, value).apply();
    }

    public void putFloat(String name, String key, float value) {
        getPrefs(name).edit().putFloat(key, value).apply();
    }

    public String getString(String name, String key, String defValue) {
        return getPrefs(name).getString(key, defValue);
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        return getPrefs(name).getBoolean(key, defValue);
    }

    /** Note the order: the default comes first, then the file and the key. */
    public int getInt(int defValue, String name, String key) {
        return getPrefs(name).getInt(key, defValue);
    }

    public void remove(String name, String key) {
        getPrefs(name).edit().remove(key).apply();
    }

    /** The open editor of a file, for writes that {@link #commit(String)} saves together. */
    public synchronized SharedPreferences.Editor getEditor(String name) {
        SharedPreferences.Editor editor = editors.get(name);
        if (editor == null) {
            editor = getPrefs(name).edit();
            editors.put(name, editor);
        }
        return editor;
    }

    /** Saves the writes made through the file's editor. */
    public synchronized void commit(String name) {
        // Removing the editor means the next getEditor starts a fresh batch.
        SharedPreferences.Editor editor = editors.remove(name);
        if (editor != null) {
            // Unlike the single writes, this writes synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * Only stages the value; nothing is saved until the editor is committed or applied.
     */
    public static void putInt(SharedPreferences.Editor editor, String key, int value) {
        editor.putInt(key, value);
    }

    public static void putLong(SharedPreferences.Editor editor, String key, long value) {
        editor.putLong(key, value);
    }
}
