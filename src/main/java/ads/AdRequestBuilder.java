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

    /** The recommend request of the ad service, which is not rebuilt: there is never an answer. */
    public static byte[] buildRequestBytes(android.os.Bundle params) throws IOException {
        return null;
    }

    /** The config request of the ad service, which is not rebuilt: it always fails. */
    public static String request(android.os.Bundle params, String config) throws IOException {
        throw new IOException("no ad service");
    }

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
