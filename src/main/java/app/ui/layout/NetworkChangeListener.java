/*
 * Callback run by NetworkStateCallback after a network is gained or lost.
 */
package app.ui.layout;

public interface NetworkChangeListener {
    void onChange();
}
