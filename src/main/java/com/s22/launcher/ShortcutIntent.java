/*
 * Builds a launcher shortcut result Intent carrying an inner intent for a class, a custom data URI
 * made from an action, a label from a string resource and an icon resource. If any step throws,
 * intent stays null or is only partly filled, so callers must handle both cases.
 */
package com.s22.launcher;

import android.content.Intent;
import android.net.Uri;

public final class ShortcutIntent {
    public final Intent intent;
    public final int iconResId;
    public final int labelResId;

    public ShortcutIntent(ShortcutActivity activity, int iconResId, String intentAction, int labelResId) {
        // Targets Launcher.class by default.
        this(activity, Launcher.class, iconResId, intentAction, labelResId);
    }

    public ShortcutIntent(ShortcutActivity activity, Class cls, int iconResId, String intentAction, int labelResId) {

        Intent shortcutIntent = null;
        this.iconResId = iconResId;
        this.labelResId = labelResId;

        try {
            Intent intent = new Intent(activity, cls);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity, iconResId);
            // The outer intent is created before the extras are added. An exception after this
            // point leaves a non-null intent with only some extras set.
            shortcutIntent = new Intent();

            // The action is appended to the app's own scheme prefix, so each action produces a
            // distinct data URI on the inner intent.
            intent.setData(Uri.parse("com.s22launcher.galaxy.launcher://".concat(intentAction)));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(labelResId));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        } catch (Exception e) { }

        this.intent = shortcutIntent;
    }
}
