// Stand-in for the Taboola news SDK's fetch result callback (com.cyratra.android), not the real library: a callback type.
package com.cyratra.android;

public interface TBLFetchOnQueueResult {

    void onResult(int result);
}
