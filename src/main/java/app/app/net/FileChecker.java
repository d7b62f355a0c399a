package app.app.net;

import android.view.View;

import java.util.HashMap;

/**
 * The built grid previews, by the grid they show; a preview's owner is told by the
 * "workspace_update_immediately" broadcast when one is put here.
 */
public final class FileChecker {
    public static final HashMap<String, View> previewCache = new HashMap<>();
}
