/*
 * Background check of mobile-data and Wi-Fi state for a SidebarView, applied to its rows
 * afterwards. doInBackground fills two flags, and onPostExecute, on the UI thread, marks dataRow
 * and wifiRow selected from them. The view is held weakly, so once it has been collected both
 * steps do nothing.
 */
package app.sidebar;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.ui.layout.AppConfig;
import app.ui.layout.NetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class NetworkStateTask extends AsyncTask {
    public WeakReference viewRef;
    public boolean mobileEnabled;
    public boolean wifiConnected;

    @Override
    public final Object doInBackground(Object[] params) {
        SidebarView view = (SidebarView) viewRef.get();
        if (view != null) {
            try {
                if (AppConfig.atLeastApi24) {
                    NetworkMonitor helper = NetworkMonitor.instance;
                    // With no monitor instance both flags become true; otherwise a flag is true
                    // when some value in the monitor's map equals mobile or wifi.
                    mobileEnabled = helper == null || ((HashMap) helper.values).containsValue("mobile");
                    NetworkMonitor helper2 = NetworkMonitor.instance;
                    wifiConnected = helper2 == null || ((HashMap) helper2.values).containsValue("wifi");
                } else {
                    ConnectivityManager cm1 = (ConnectivityManager) view.context.getSystemService("connectivity");
                    try {
                        // getMobileDataEnabled is not public API, so it is called by reflection
                        mobileEnabled = (Boolean) cm1.getClass().getMethod("getMobileDataEnabled", null).invoke(cm1, null);
                    } catch (Exception e) {
                        // On failure mobileEnabled keeps its earlier value, false for a fresh
                        // task, so the fallback below runs.
                        e.printStackTrace();
                    }
                    if (!mobileEnabled) {
                        ConnectivityManager cm2 = (ConnectivityManager) view.context.getSystemService("connectivity");
                        // Type 0 is TYPE_MOBILE; a missing info object counts as disabled, and
                        // connecting counts as enabled.
                        NetworkInfo mobileInfo = cm2.getNetworkInfo(0);
                        mobileEnabled = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
                    }
                    ConnectivityManager cm3 = (ConnectivityManager) view.context.getSystemService("connectivity");
                    // Type 1 is TYPE_WIFI; only a completed connection counts, and any exception
                    // here is swallowed by the outer catch, leaving the flag unchanged.
                    wifiConnected = cm3.getNetworkInfo(1).isConnected();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        SidebarView view = (SidebarView) viewRef.get();
        if (view != null) {
            try {
                // Errors while updating are ignored, leaving the rows as they were.
                view.dataRow.setSelected(mobileEnabled);
                view.wifiRow.setSelected(wifiConnected);
            } catch (Exception ignored) {
            }
        }
    }
}
