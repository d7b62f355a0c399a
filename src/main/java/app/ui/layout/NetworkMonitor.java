package app.ui.layout;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tracks the available networks through one default-network callback and tells the registered
 * {@link NetworkChangeListener}s after each gain or loss.
 */
public final class NetworkMonitor {
    private static final ArrayList<NetworkChangeListener> listeners = new ArrayList<>();
    private static final HashSet<String> availableNetworks = new HashSet<>();
    private static ConnectivityManager.NetworkCallback callback;

    private NetworkMonitor() {
    }

    /** Adds the listener; the first registration starts watching the networks. */
    public static synchronized void register(Context context, NetworkChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (callback != null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                synchronized (NetworkMonitor.class) {
                    availableNetworks.add(network.toString());
                }
                notifyListeners();
            }

            @Override
            public void onLost(Network network) {
                synchronized (NetworkMonitor.class) {
                    availableNetworks.remove(network.toString());
                }
                notifyListeners();
            }
        };
        try {
            cm.registerDefaultNetworkCallback(callback);
        } catch (RuntimeException e) {
            callback = null;
        }
    }

    public static synchronized void unregister(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /** True while some network is available. */
    public static synchronized boolean isReady() {
        return !availableNetworks.isEmpty();
    }

    private static void notifyListeners() {
        ArrayList<NetworkChangeListener> copy;
        synchronized (NetworkMonitor.class) {
            copy = new ArrayList<>(listeners);
        }
        for (NetworkChangeListener listener : copy) {
            if (listener != null) {
                listener.onChange();
            }
        }
    }
}
