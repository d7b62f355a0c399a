// Stand-in for the Taboola news SDK's web unit listener (com.cyratra.android), not the real library: callbacks, each doing nothing by default.
package com.cyratra.android.listeners;

public abstract class TBLWebListener {

    public void onEvent(int actionType, String data) {
    }

    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean organicClick,
            String customData) {
        return true;
    }

    public void onOrientationChange(int height) {
    }

    public void onRenderFailed(String placementName, String error) {
    }

    public void onRenderSuccessful(String placementName, int numberOfItems) {
    }

    public void onResize(String placementName, int height) {
    }

    public void onUpdateContentCompleted() {
    }
}
