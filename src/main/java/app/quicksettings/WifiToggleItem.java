/*
 * Quick-settings tile for Wi-Fi: the constructor builds the two icons, the receiver, the Wi-Fi
 * manager and the title; bindSwitch shows the current icon and registers the receiver for Wi-Fi
 * state changes, and reset unregisters it. A tap in stop requests the opposite of the current
 * enabled state through setWifiEnabledState.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import app.behavior.SwitchItem;

import com.s22.launcher.LauncherFlags;
import com.s22.switchwidget.SwitchViewImageView;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

public final class WifiToggleItem extends SwitchItem {
    public final Context context;
    public final LocalItemListener receiver;
    public final WifiManager wifiManager;
    public final int[] iconIds;
    public SwitchViewImageView imageView;

    public WifiToggleItem(Activity activity) {
        super(activity);
        this.iconIds = new int[]{R.drawable.switch_wifi_off, R.drawable.switch_wifi_on};
        this.receiver = new LocalItemListener(this, 12);
        // The application context is used for the settings launch, which is why that intent
        // carries FLAG_ACTIVITY_NEW_TASK.
        this.context = activity.getApplicationContext();
        this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
        super.title = activity.getResources().getString(R.string.switch_wifiswitch);
    }

    @Override
    public final String getName() {
        return (String) super.title;
    }

    @Override
    public final void bindSwitch(SwitchViewImageView imageView) {
        this.imageView = imageView;
        // Only WIFI_STATE_ENABLED (3) counts as on; enabling, disabling and unknown states show
        // the off icon.
        int i = this.wifiManager.getWifiState() == 3 ? 1 : 0;
        imageView.setImageResource(this.iconIds[i]);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // reset must follow each bindSwitch, since unregistering a receiver that was never
        // registered throws.
        ContextCompat.registerReceiver((Activity) super.view, this.receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public final void reset() {
        ((Activity) super.view).unregisterReceiver(this.receiver);
    }

    @Override
    public final void stop() {
        // Same rule as bindSwitch, so a tap while Wi-Fi is still turning on requests on again.
        int i = this.wifiManager.getWifiState() == 3 ? 1 : 0;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            setWifiEnabledState(0);
            return;
        }
        setWifiEnabledState(1);
    }

    public final void setWifiEnabledState(int newState) {
        // state is set before the request, so it holds the requested value even when only the
        // settings screen opens.
        super.state = newState;
        // From API 29 apps can no longer switch Wi-Fi themselves, so the Wi-Fi settings screen is
        // opened instead and a launch failure is only logged.
        if (LauncherFlags.atLeastSdk29) {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.wifiManager.setWifiEnabled(newState == 1);
        }
    }
}
