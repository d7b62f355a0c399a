// Stand-in for the Taboola news SDK's custom tabs handler (com.cyratra.android), not the real library: no custom tabs service is bound.
package com.cyratra.android;

import android.content.Context;

public class TBLCCTabHandler {

    private boolean mChromeTabLaunched;

    public TBLCCTabHandler(Context context) {
    }

    public void bindCustomTabsService() {
    }

    public void unbindCustomTabsService() {
    }

    public boolean isCustomTabsSupported() {
        return false;
    }

    public boolean isChromeTabLaunched() {
        return mChromeTabLaunched;
    }

    public void setChromeTabLaunched(boolean launched) {
        mChromeTabLaunched = launched;
    }
}
