package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File writing used by the ad config and recommend caches.
 */
public final class FeatureFlags2 {
    private FeatureFlags2() {
    }

    /** The ad code's device-specific handling (realme show posting, screen-off check); no file sets it. */
    public static boolean deviceChecksEnabled;

    /** Writes text to a file as UTF-8, creating its folder; a failed write is only logged. */
    public static void writeString(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null) {
            // If the folder cannot be made, the open below throws, and that is logged.
            parent.mkdirs();
        }
        // Opening truncates an existing file, so the text replaces its old content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
