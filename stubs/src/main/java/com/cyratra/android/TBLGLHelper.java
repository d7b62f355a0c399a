// Stand-in for the Taboola news SDK's GPU size helper (com.cyratra.android), not the real library: no GL query; no size is known.
package com.cyratra.android;

import android.content.Context;

public final class TBLGLHelper {

    public interface onMaxWidgetSizeRetrievedCallback {
        void onMaxWidgetSizeRetrieved(int maxWidgetSize);
    }

    private TBLGLHelper() {
    }

    public static int getCachedMaxWidgetSize(Context context) {
        return 0;
    }

    public static void getMaxWidgetSize(TBLWebView webView, onMaxWidgetSizeRetrievedCallback callback) {
    }
}
