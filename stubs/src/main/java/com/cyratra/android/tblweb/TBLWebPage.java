// Stand-in for the Taboola news SDK's web page (com.cyratra.android), not the real library: builds a web unit that keeps its settings; no script bridge.
package com.cyratra.android.tblweb;

import com.cyratra.android.TBLWebView;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.listeners.TBLWebListener;

public class TBLWebPage {

    public TBLWebPage(TBLNetworkManager networkManager, TBLConfigManager configManager,
            TBLAdvertisingIdInfo advertisingIdInfo, TBLMonitorHelper monitorHelper, boolean isClassic,
            TBLSessionHolder sessionHolder) {
    }

    public TBLWebUnit build(TBLWebView webView, TBLWebListener listener) {
        return new TBLWebUnit(webView, listener);
    }
}
