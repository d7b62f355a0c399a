package com.gardera.launcher.popup;

import android.content.pm.ShortcutInfo;

import java.util.Comparator;

/**
 * Orders an app's shortcuts in its popup.
 */
public final class PopupPopulator {
    /** Shortcuts declared in the manifest first, then by the app's rank. */
    public static final Comparator<ShortcutInfo> SHORTCUT_COMPARATOR = (a, b) -> {
        if (a.isDeclaredInManifest() != b.isDeclaredInManifest()) {
            // Manifest shortcuts sort before dynamic ones. Ties fall to rank, lowest first.
            return a.isDeclaredInManifest() ? -1 : 1;
        }
        return Integer.compare(a.getRank(), b.getRank());
    };
}
