// Stand-in for the Meta Audience Network SDK (com.facebook.ads), not the real library: it adds no
// device fields to an error report.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

import org.json.JSONObject;

public final class DexLoadErrorReporter {
    private DexLoadErrorReporter() {
    }

    public static void addEnvFields(Context context, JSONObject data, String sessionId) {
    }
}
