// Stand-in for the Taboola news SDK's SDK monitor (com.cyratra.android), not the real library: the monitor app is never connected.
package com.cyratra.android.global_components.monitor;

import android.graphics.Point;

import com.cyratra.android.tblweb.TBLWebViewManager;

import java.util.HashMap;

public class TBLMonitorHelper {

    public boolean isSdkMonitorEnabled() {
        return false;
    }

    public Point getWidgetMonitorSize() {
        return null;
    }

    public void sendFetchContentParamsToMonitor(TBLWebViewManager webViewManager, String placement,
            HashMap<String, String> params) {
    }
}
