// Stand-in for an obfuscated internal class of the Google Mobile Ads SDK (com.google.android.gms.internal.ads), not the real library: i(Configuration) leaves the configuration as it is.
package com.google.android.gms.internal.ads;

import android.content.res.Configuration;

public final class f {
    public static void i(Configuration configuration) {
    }
}
