/*
 * Callback that receives the position and theme of a tapped theme item.
 */
package app.wallpaper2;

import model.ThemeInfo;

public interface OnThemeTabSelectedListener {
    void onThemeTabSelected(int position, ThemeInfo themeInfo);
}
