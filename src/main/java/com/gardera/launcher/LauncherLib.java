package com.gardera.launcher;

import com.s22.launcher.AppGridConfig;

/**
 * What the home-screen views ask of the activity hosting them: its grid profile and the sizes
 * taken from it.
 */
public interface LauncherLib {
    AppGridConfig getGridConfig();

    DeviceProfileSub getDeviceProfile();

    android.view.ViewGroup getDragLayer();

    android.graphics.Rect getInsets();

    DragControllerLib getDragController();

    android.content.res.Resources getResources();

    android.view.View.OnClickListener getItemOnClickListener();

    android.graphics.Rect getViewBounds(android.view.View view);

    com.s22.launcher.Workspace getWorkspace();

    /** The view the activity's content sits in. */
    default android.view.View getContentView() {
        // Needs a drag layer: this and the defaults below go through it and throw while it is
        // null.
        return getDragLayer().getRootView();
    }

    /** Whether the home screen is locked in the settings ("pref_desktop_lock_desktop"). */
    default boolean isHomeLocked() {
        return app.prefs.PrefHelper.isDesktopLocked(getDragLayer().getContext());
    }

    /** Opens the editor of the item's icon and label. */
    void startEditIcon(android.view.View iconView, com.gardera.launcher.model.data.ItemInfo itemInfo);

    /** The app's launcher model. */
    default com.s22.launcher.LauncherModel getModel() {
        return com.s22.launcher.AppContextHolder.getInstance(getDragLayer().getContext()).model;
    }

    /** The screen as it looks now, for backgrounds shown behind a popup. */
    default ScreenshotHolder getScreenshotHolder() {
        // Draws the content view anew on every call; the screenshot is null while the view has no
        // size.
        return new ScreenshotHolder(getContentView());
    }

    /** The data of the long-press popups (an app's widgets); only the launcher has one. */
    default com.gardera.launcher.popup.PopupDataProvider getPopupDataProvider() {
        // Callers must handle null here, since only the launcher overrides it.
        return null;
    }
}
