/*
 * Builds Typeface objects from a font description saved in the default shared preference
 * "pref_theme_select_font" as "family;style;source;package;path;". createTypeface chooses the
 * loading route from the source field. getSavedTypeface and getSavedStyle parse the saved value
 * and return null or 0 for the default or malformed cases. The singleton accessor only sets up
 * instance fields, which the static methods don't use.
 */
package app.favorite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

public final class FontManager {
    public static FontManager instance;
    public boolean ready;
    public ArrayList listeners;
    public ArrayList items;
    public int count;
    public Looper looper;

    public static FontManager getInstance() {
        if (FontManager.instance != null) return FontManager.instance;
        FontManager manager = new FontManager();
        manager.ready = true;
        manager.listeners = new ArrayList<>();
        manager.items = new ArrayList<>();
        manager.count = 0;
        manager.looper = null;
        FontManager.instance = manager;
        return FontManager.instance;
    }

    /**
     * Matching is case-sensitive, and any other text, such as "NORMAL" or "Light", gives 0.
     */
    public static int parseStyle(String style) {
        if (style.equals("BOLD")) {
            return 1;
        }
        if (style.equals("ITALIC")) {
            return 2;
        }
        if (style.equals("BOLD_ITALIC")) {
            return 3;
        }
        return 0;
    }

    // source is "system", "sdcard" or otherwise a package holding the font in its assets
    public static Typeface createTypeface(Context context, String family, String style, String source,
            String packageName, String path, PackageManager packageManager) {
        // For example, family "SANS_SERIF" with style "Light" becomes
        // Typeface.create("sans-serif-light", 0), because parseStyle maps "Light" to 0.
        if (source.equals("system")) {
            if (family.equals("SANS_SERIF")) {
                if (style.equals("Light")) {
                    family = "sans-serif-light";
                } else if (style.equals("Condensed")) {
                    family = "sans-serif-condensed";
                } else if (style.equals("Thin")) {
                    family = "sans-serif-thin";
                }
            }
            return Typeface.create(family, FontManager.parseStyle(style));
        }
        if (source.equals("sdcard")) {
            try {
                // An unreadable or invalid file yields null instead of an exception.
                return Typeface.createFromFile(new File(path));
            } catch (Exception e) {
                return null;
            }
        }
        try {
            // Fonts in another package's assets are first reached through its resources; if that
            // fails, a package context is tried.
            return Typeface.createFromAsset(packageManager.getResourcesForApplication(packageName).getAssets(), path);
        } catch (Exception e) {
            try {
                // Flag value 3 combines Context.CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY.
                Context packageContext = context.createPackageContext(packageName, 3);
                return Typeface.createFromAsset(packageContext.getAssets(), path);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public static int getSavedStyle(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        if (value == null || value.isEmpty()) {
            return 0;
        }
        // split drops the trailing empty field, so the default value yields exactly five parts,
        // and "null" there is literal text.
        String[] parts = value.split(";");
        // System fonts report 0 because their style is already applied inside createTypeface
        // through Typeface.create. For example, "Foo;BOLD;sdcard;null;/f.ttf;" returns 1.
        if (parts.length < 5 || parts[2].equals("system")) return 0;
        return FontManager.parseStyle(parts[1]);
    }

    public static Typeface getSavedTypeface(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        if (value == null || value.isEmpty()) {
            return null;
        }
        String[] parts = value.split(";");
        // Because && binds tighter than ||, DEFAULT with NORMAL returns null for any source.
        if (parts.length < 5 || parts[0].equals("DEFAULT") && parts[1].equals("NORMAL")) return null;
        return FontManager.createTypeface(context, parts[0], parts[1], parts[2], parts[3], parts[4], context.getPackageManager());
    }
}
