package app.sidebar;

import app.ui.layout.NetworkChangeListener;
import app.ui.layout.NetworkMonitor;

import java.util.HashMap;

/**
 * Listener that reads network type values from the shared prefs and posts a PrimeItem to the
 * sidebar view, so the update runs on the UI thread.
 */
public final class NetworkStateListener implements NetworkChangeListener {

    public final SidebarView owner;

    public NetworkStateListener(SidebarView view) {
        owner = view;
    }

    @Override
    public final void onChange() {
        boolean mobileNetwork;
        boolean wifiNetwork;
        NetworkMonitor prefsHelper = NetworkMonitor.instance;
        // A monitor not yet running counts as both networks allowed. Otherwise each flag is true only
        // if some stored value equals "mobile" or "wifi".
        if (prefsHelper == null) {
            mobileNetwork = true;
        } else {
            mobileNetwork = ((HashMap) prefsHelper.values).containsValue("mobile");
        }
        prefsHelper = NetworkMonitor.instance;
        if (prefsHelper == null) {
            wifiNetwork = true;
        } else {
            wifiNetwork = ((HashMap) prefsHelper.values).containsValue("wifi");
        }
        PrimeItem primeItem = new PrimeItem(this, mobileNetwork, wifiNetwork);
        owner.post(primeItem);
    }
}
