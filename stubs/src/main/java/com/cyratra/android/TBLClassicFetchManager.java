// Stand-in for the Taboola news SDK's fetch queue (com.cyratra.android), not the real library: runs each fetch at once.
package com.cyratra.android;

public class TBLClassicFetchManager {

    public void addFetchRequest(TBLClassicUnit unit) {
        unit.managedFetch(null);
    }

    public long getDedupTimeoutMillis() {
        return 10000L;
    }
}
