/*
 * Rebuilds an installed-themes view's list on the view's thread. It adds the view's
 * installedThemes first and then the loaded items, and then refreshes the adapter. Both modes do
 * the same work.
 */
package app.wallpaper2;

import com.welrovan.lib.theme.ThemeInstalledView;

import java.util.ArrayList;

public final class ThemeInstalledUpdateTask implements Runnable {
    public final int mode;
    public final ThemeInstalledView themeInstalledView;
    public final ArrayList items;

    public ThemeInstalledUpdateTask(ThemeInstalledView themeInstalledView, ArrayList items, int mode) {
        this.mode = mode;
        this.themeInstalledView = themeInstalledView;
        this.items = items;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ThemeInstalledView view = themeInstalledView;
        switch (mode) {
            case 0: {
                ArrayList themes = view.themes;
                // Clearing first means each load replaces the list rather than appending to it, so
                // repeated loads do not duplicate entries.
                themes.clear();
                themes.addAll(view.installedThemes);
                themes.addAll(items);
                view.updateAdapter();
                return;
            }
            default: {
                ArrayList themes = view.themes;
                themes.clear();
                themes.addAll(view.installedThemes);
                themes.addAll(items);
                view.updateAdapter();
                return;
            }
        }
    }
}
