package ads;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the ad and recommend code.
 */
public final class AdRequestBuilder {
    private AdRequestBuilder() {
    }

    /** The display's hinge as last reported by the window layout listener; null on a plain screen. */
    public static androidx.window.layout.FoldingFeature foldingFeature;

    /** Closes a stream that may be null, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** One corner of an icon shape key: its size and its corner type. */
    public static String describe(app.icon2.CornerSpec spec) {
        return spec.value + "," + spec.type;
    }
}
