/*
 * Builds the icon pack list from the view's context on the thread that runs this task. It then
 * posts an IconPackUpdateTask to the view so the list is applied on the view's thread. Mode 0
 * posts update mode 0, and any other mode posts update mode 1.
 */
package app.wallpaper2;

import com.welrovan.lib.theme.IconPackView;

import app.launcher.util.LauncherUtils2;

public final class IconPackLoadTask implements Runnable {
    public final int mode;
    public final IconPackView iconPackView;

    public IconPackLoadTask(IconPackView iconPackView, int mode) {
        this.mode = mode;
        this.iconPackView = iconPackView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        IconPackView iconPackView = this.iconPackView;
        switch (mode) {
            case 0:
                iconPackView.post(new IconPackUpdateTask(iconPackView, LauncherUtils2.getIconPackList(iconPackView.context), 0));
                return;
            default:
                iconPackView.post(new IconPackUpdateTask(iconPackView, LauncherUtils2.getIconPackList(iconPackView.context), 1));
                return;
        }
    }
}
