// Stand-in for the Taboola news SDK's entry point (com.cyratra.android), not the real library: Taboola.init is never called here, so no publisher is set.
package com.cyratra.android;

public final class Taboola {

    private static final ITBLImpl sImpl = new ITBLImpl();

    private Taboola() {
    }

    public static ITBLImpl getTaboolaImpl() {
        return sImpl;
    }

    public static void setLogLevel(int level) {
        com.cyratra.android.utils.TBLLogger.setLogLevel(level);
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
