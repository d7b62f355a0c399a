// Stand-in for the Taboola news SDK's global components (com.cyratra.android), not the real library: plain holders, no remote configuration or kill switch.
package com.cyratra.android;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.session.TBLSessionHolder;

public class ITBLImpl {

    private final TBLPublisherInfo mPublisherInfo = new TBLPublisherInfo("");
    private final TBLAdvertisingIdInfo mAdvertisingIdInfo = new TBLAdvertisingIdInfo();
    private final TBLMonitorHelper mMonitorHelper = new TBLMonitorHelper();
    private final TBLNetworkManager mNetworkManager = new TBLNetworkManager();
    private final TBLConfigManager mConfigManager = new TBLConfigManager();
    private final TBLSessionHolder mSessionHolder = new TBLSessionHolder();

    public TBLPublisherInfo getPublisherInfo() {
        return mPublisherInfo;
    }

    public TBLAdvertisingIdInfo getAdvertisingIdInfo() {
        return mAdvertisingIdInfo;
    }

    public TBLMonitorHelper getMonitorHelper() {
        return mMonitorHelper;
    }

    public TBLNetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public TBLConfigManager loadAndGetConfigManager() {
        return mConfigManager;
    }

    public TBLSessionHolder getSessionHolder() {
        return mSessionHolder;
    }

    public boolean getIsScrollSwitchEnabled() {
        return false;
    }

    public boolean isKillSwitchEnabled(String placement) {
        return false;
    }
}
