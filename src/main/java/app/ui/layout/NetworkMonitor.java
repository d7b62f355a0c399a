/*
 * Keeps one process-wide map of the networks that the system's default-network callback reports,
 * labelled wifi, mobile or other, and calls every registered listener after each update. register
 * adds a listener and then calls init, which creates the one monitor and callback. instance is set
 * only once the system has accepted that callback. The callback's threads change the map under the
 * class lock that the static methods also hold. Listeners are called outside that lock, on a copy
 * of the list.
 */
package app.ui.layout;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks the available networks through one default-network callback and tells the registered
 * {@link NetworkChangeListener}s after each gain, change or loss.
 */
public final class NetworkMonitor {
    /**
     * Guarded by the class lock; notifyListeners loops over a copy, so a listener that registers
     * or unregisters inside onChange does not change the list being walked.
     */
    private static final ArrayList<NetworkChangeListener> listeners = new ArrayList<>();
    /**
     * Non-null marks a started or starting registration. It is cleared again when registration
     * throws, so that a later init can retry.
     */
    private static ConnectivityManager.NetworkCallback callback;
    /** The running monitor; null until {@link #init} could start watching. */
    public static NetworkMonitor instance;
    /** Each available network mapped to its kind: "wifi", "mobile" or "other". */
    public final HashMap<String, String> values = new HashMap<>();

    private NetworkMonitor() {
    }

    /** Starts watching the networks once. */
    public static synchronized void init(Context context) {
        // Repeat calls, including one from each register, end here once the callback exists.
        if (callback != null) {
            return;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, instance stays null and isReady answers false; callback is
        // still null, so the next init tries again.
        if (cm == null) {
            return;
        }
        final NetworkMonitor monitor = new NetworkMonitor();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The capabilities asked for here may be null, in which case put records the
                // network as "other".
                put(monitor, network, cm.getNetworkCapabilities(network));
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                put(monitor, network, capabilities);
            }

            @Override
            public void onLost(Network network) {
                synchronized (NetworkMonitor.class) {
                    monitor.values.remove(network.toString());
                }
                // Listeners are told even when the lost network was never in the map.
                notifyListeners();
            }
        };
        try {
            // instance is published only after registration succeeds. A RuntimeException leaves it
            // null and clears callback.
            cm.registerDefaultNetworkCallback(callback);
            instance = monitor;
        } catch (RuntimeException e) {
            callback = null;
        }
    }

    /**
     * Wi-Fi is checked first, so a network listing both Wi-Fi and cellular transports is "wifi".
     * Null capabilities, or neither transport, give "other". The key is network.toString(), the
     * same key onLost removes.
     */
    private static void put(NetworkMonitor monitor, Network network, NetworkCapabilities capabilities) {
        String kind = "other";
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            kind = "wifi";
        } else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            kind = "mobile";
        }
        synchronized (NetworkMonitor.class) {
            monitor.values.put(network.toString(), kind);
        }
        notifyListeners();
    }

    /** Adds the listener; the first registration starts watching the networks. */
    public static synchronized void register(Context context, NetworkChangeListener listener) {
        // A listener already in the list is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        init(context);
    }

    /**
     * Watching goes on after the last listener is removed; only the list shrinks.
     */
    public static synchronized void unregister(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /** True while some network is available. */
    public static synchronized boolean isReady() {
        return instance != null && !instance.values.isEmpty();
    }

    /**
     * The copy is taken under the lock and the calls are made outside it, so listener work on a
     * callback thread does not hold the class lock; null entries are skipped.
     */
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
