// Stand-in for the Taboola news SDK's event report (com.cyratra.android), not the real library: holds its message.
package com.cyratra.android.global_components.network.requests.kusto;

public class TBLGlobalMessageKustoReport {

    public final String message;

    public TBLGlobalMessageKustoReport(String message) {
        this.message = message;
    }
}
