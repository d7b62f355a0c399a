/*
 * Records network availability in the shared PrefsHelper. When Android reports a network
 * available, its string form goes into the helper's available set and, where capabilities show
 * cellular or Wi-Fi transport, into the type map as "mobile" or "wifi". When a network is lost,
 * only its type-map entry is removed. After either event each non-null listener in the helper's
 * list gets onChange(), so listeners see the maps already updated.
 */
package app.ui.layout;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public NetworkStateCallback(PrefsHelper prefsHelper) {
        this.state = prefsHelper;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        PrefsHelper helper = this.state;
        ((HashSet) helper.availableNetworks).add(network.toString());
        NetworkInfo networkInfo = ((ConnectivityManager) helper.connectivityManager).getNetworkInfo(network);
        NetworkCapabilities networkCapabilities = ((ConnectivityManager) helper.connectivityManager).getNetworkCapabilities(network);
        // Either lookup can return null for a network that is already going away; then no type is
        // stored, but listeners are still notified.
        if (networkInfo != null && networkCapabilities != null) {
            try {
                // Transport 0 is TRANSPORT_CELLULAR and 1 is TRANSPORT_WIFI. Cellular is tested
                // first, so a network with both is stored as "mobile" and one with neither gets no
                // entry.
                boolean isMobile = networkCapabilities.hasTransport(0);
                if (isMobile) {
                    ((HashMap) helper.networkTypes).put(network.toString(), "mobile");
                } else if (networkCapabilities.hasTransport(1)) {
                    ((HashMap) helper.networkTypes).put(network.toString(), "wifi");
                }
                networkCapabilities.hasTransport(0);
                networkCapabilities.hasTransport(1);
                network.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < ((ArrayList) helper.listeners).size(); i++) {
            NetworkChangeListener networkChangeListener = (NetworkChangeListener) ((ArrayList) helper.listeners).get(i);
            if (networkChangeListener != null) {
                networkChangeListener.onChange();
            }
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        PrefsHelper helper = this.state;
        super.onLost(network);
        // The key is network.toString(), the same key onAvailable wrote; an exception here is
        // printed and notification still goes ahead.
        try {
            Objects.toString(((ConnectivityManager) helper.connectivityManager).getNetworkInfo(network));
            ((HashMap) helper.networkTypes).remove(network.toString());
            network.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < ((ArrayList) helper.listeners).size(); i++) {
            NetworkChangeListener networkChangeListener = (NetworkChangeListener) ((ArrayList) helper.listeners).get(i);
            if (networkChangeListener != null) {
                networkChangeListener.onChange();
            }
        }
    }

    public final PrefsHelper state;
}
