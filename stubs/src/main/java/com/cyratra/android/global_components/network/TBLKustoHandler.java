// Stand-in for the Taboola news SDK's event report handler (com.cyratra.android), not the real library: sends no reports.
package com.cyratra.android.global_components.network;

import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport;

public class TBLKustoHandler {

    public void sendEventToKusto(TBLGlobalMessageKustoReport report, Object callback) {
    }
}
