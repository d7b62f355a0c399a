/*
 * Loads the installed themes on the thread that runs this task, then posts a
 * ThemeInstalledUpdateTask to the view to merge them into its theme list. Mode 0 always posts. Any
 * other mode posts only when the loaded collection passes AppUtils.isCollectionNotEmpty.
 */
package app.wallpaper2;

import com.welrovan.lib.theme.ThemeInstalledView;

import java.util.ArrayList;

import app.net.AppUtils;

public final class ThemeInstalledLoadTask implements Runnable {
    public final int mode;
    public final ThemeInstalledView themeInstalledView;

    public ThemeInstalledLoadTask(ThemeInstalledView themeInstalledView, int mode) {
        this.mode = mode;
        this.themeInstalledView = themeInstalledView;
    }

    private final void loadThemes() {
        ThemeInstalledView themeInstalledView = this.themeInstalledView;
        int defaultIndex = ThemeInstalledView.DEFAULT_STATE;
        ArrayList loadedThemes = themeInstalledView.loadInstalledThemes();
        // The post happens while the view's themes list is locked, but the update runs later on
        // the view's thread, outside this lock.
        synchronized (themeInstalledView.themes) {
            themeInstalledView.post(new ThemeInstalledUpdateTask(themeInstalledView, loadedThemes, 0));
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                loadThemes();
                return;
            default:
                ThemeInstalledView themeInstalledView = this.themeInstalledView;
                int defaultIndex = ThemeInstalledView.DEFAULT_STATE;
                ArrayList loadedThemes = themeInstalledView.loadInstalledThemes();
                // When this check fails, nothing is posted and the view's list stays as it was.
                if (AppUtils.isCollectionNotEmpty(loadedThemes)) {
                    synchronized (themeInstalledView.themes) {
                        themeInstalledView.post(new ThemeInstalledUpdateTask(themeInstalledView, loadedThemes, 1));
                    }
                    return;
                }
                return;
        }
    }
}
