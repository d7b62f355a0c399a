package app.sidebar;

/**
 * Shows the network state the listener read on the sidebar's mobile-data and Wi-Fi rows; posted
 * to the sidebar view so it runs on the UI thread.
 */
public final class PrimeItem implements Runnable {
    public final NetworkStateListener listener;
    public final boolean mobileNetwork;
    public final boolean wifiNetwork;

    public PrimeItem(NetworkStateListener listener, boolean mobileNetwork, boolean wifiNetwork) {
        this.listener = listener;
        this.mobileNetwork = mobileNetwork;
        this.wifiNetwork = wifiNetwork;
    }

    @Override
    public final void run() {
        // Reads listener.owner when it runs, not when it was posted.
        SidebarView view = listener.owner;
        // Either row may be null; only the rows present are updated.
        if (view.dataRow != null) {
            view.dataRow.setSelected(mobileNetwork);
        }
        if (view.wifiRow != null) {
            view.wifiRow.setSelected(wifiNetwork);
        }
    }
}
