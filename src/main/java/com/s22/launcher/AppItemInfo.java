package com.s22.launcher;

import android.content.Intent;
import android.graphics.Bitmap;

import com.gardera.launcher.model.data.WorkspaceItemInfo;

/**
 * A home-screen icon made from an app of the drawer: it starts the app's launcher activity.
 */
public class AppItemInfo extends WorkspaceItemInfo {

    public AppItemInfo(AppInfo2 info) {
        // Copies first, then overrides, so the drawer item's type, id and container do not carry
        // over.
        copyFrom(info);
        itemType = 0;
        id = NO_ID;
        container = NO_ID;
        iconHolder = info.iconHolder;
        // A missing title becomes an empty string.
        title = info.title == null ? "" : info.title.toString();
        // A copy, so changing this item's intent leaves the drawer app's intent untouched.
        intent = new Intent(info.intent);
    }

    /** The icon this item holds, as the badge drawing redraws it. */
    public Bitmap getIcon(FolderPageState iconCache) {
        return iconHolder != null ? iconHolder.bitmap : null;
    }
}
