package app.iconpack;

import android.content.Context;

/**
 * Loads the icons of a theme or icon pack for the theme preview.
 */
public interface IconProvider {
    void load(Context context, String themePackageName);
}
