// Stand-in for the Taboola news SDK's network manager (com.cyratra.android), not the real library: sends no reports.
package com.cyratra.android.global_components.network;

public class TBLNetworkManager {

    private final TBLKustoHandler mKustoHandler = new TBLKustoHandler();

    public TBLKustoHandler getKustoHandler() {
        return mKustoHandler;
    }
}
