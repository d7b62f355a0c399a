// Stand-in for the Taboola news SDK's unit listener (com.cyratra.android), not the real library: callbacks, each doing nothing by default.
package com.cyratra.android.listeners;

public abstract class TBLClassicListener {

    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }

    public void onResize(int height) {
    }

    public void onEvent(int actionType, String data) {
    }

    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic,
            String customData) {
        return true;
    }

    public void onUpdateContentCompleted() {
    }
}
