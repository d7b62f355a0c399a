/*
 * Copies a freshly loaded list into an IconPackView's item list. When a ThemeAdapter callback is
 * attached, it gives the list to the adapter and marks the entry matching the view's searchQuery
 * as selected. Mode 0 creates the view's list if it is absent. Any other mode does nothing when
 * the view has no list yet.
 */
package app.wallpaper2;

import com.welrovan.lib.theme.IconPackView;

import java.util.ArrayList;

public final class IconPackUpdateTask implements Runnable {
    public final int mode;
    public final IconPackView iconPackView;
    public final ArrayList items;

    public IconPackUpdateTask(IconPackView iconPackView, ArrayList items, int mode) {
        this.mode = mode;
        this.iconPackView = iconPackView;
        this.items = items;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        IconPackView iconPackView = this.iconPackView;
        switch (mode) {
            case 0: {
                if (iconPackView.items == null) {
                    iconPackView.items = new ArrayList();
                }
                // The contents are replaced in place, and setThemes keeps this same list object
                // rather than a copy, so the adapter and the view share one list.
                iconPackView.items.clear();
                iconPackView.items.addAll(this.items);
                ThemeAdapter themeAdapter = iconPackView.callback;
                if (themeAdapter != null) {
                    themeAdapter.setThemes(iconPackView.items);
                    // setSelectedTheme compares entries by package name, so searchQuery acts as a
                    // package name here; entries that do not match are unselected.
                    iconPackView.callback.setSelectedTheme(iconPackView.searchQuery);
                    return;
                }
                return;
            }
            default: {
                // A nonzero mode only refreshes a list that already exists; with no list, the
                // loaded items are dropped.
                ArrayList currentItems = iconPackView.items;
                if (currentItems != null) {
                    currentItems.clear();
                    iconPackView.items.addAll(this.items);
                    ThemeAdapter themeAdapter = iconPackView.callback;
                    if (themeAdapter != null) {
                        themeAdapter.setThemes(iconPackView.items);
                        iconPackView.callback.setSelectedTheme(iconPackView.searchQuery);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
