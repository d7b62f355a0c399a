// Stand-in for the Taboola news SDK's property resolver (com.cyratra.android), not the real library: gives each extra property its key.
package com.cyratra.android.global_components.configuration;

import com.cyratra.android.utils.TBLExtraProperty;

public final class TBLPropertyResolver {

    private TBLPropertyResolver() {
    }

    public static String resolve(TBLExtraProperty property) {
        return property.getKey();
    }
}
