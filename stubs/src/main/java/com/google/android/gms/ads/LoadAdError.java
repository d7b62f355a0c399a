// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real library: no ad ever loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** Code the real SDK gives when the server has no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Load results arrive later on the main thread, as with the real SDK. */
    static void postNoFill(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Reports "no fill" to a load callback on the main thread. */
    public static void reportNoFill(final java.util.function.Consumer<LoadAdError> failed) {
        postNoFill(() -> failed.accept(noFill()));
    }
}
