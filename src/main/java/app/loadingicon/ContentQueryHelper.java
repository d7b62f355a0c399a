package app.loadingicon;

import android.content.pm.LauncherApps;

/**
 * Platform calls of the pin-item flow.
 */
public final class ContentQueryHelper {
    private ContentQueryHelper() {
    }

    /** Accepts the pin request, so the requesting app sees its shortcut or widget as pinned. */
    public static void complete(LauncherApps.PinItemRequest request) {
        // accept() returns false when the request is no longer valid. That result is not passed
        // on.
        request.accept();
    }
}
