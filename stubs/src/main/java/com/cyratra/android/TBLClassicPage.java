// Stand-in for the Taboola news SDK's classic page (com.cyratra.android), not the real library: adds units and queues their fetches on one fetch manager.
package com.cyratra.android;

import com.cyratra.android.listeners.TBLClassicListener;

public class TBLClassicPage {

    private final String mPageUrl;
    private final String mPageType;
    private final TBLClassicFetchManager mFetchManager = new TBLClassicFetchManager();

    TBLClassicPage(String pageUrl, String pageType) {
        mPageUrl = pageUrl;
        mPageType = pageType;
    }

    public TBLClassicUnit addUnitToPage(TBLClassicUnit unit, String placement, String mode, int placementType,
            TBLClassicListener listener) {
        unit.setClassicFetchManager(mFetchManager);
        unit.setPageUrl(mPageUrl);
        unit.setPageType(mPageType);
        unit.setPlacement(placement);
        unit.setMode(mode);
        unit.setTBLClassicListener(listener);
        unit.setAddedToPage();
        return unit;
    }
}
