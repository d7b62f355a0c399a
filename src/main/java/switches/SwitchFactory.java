/*
 * Builds each quick-settings toggle from its id. The id picks the toggle class and a kind number
 * passed to its constructor, then the title, the icon ids and, for most toggles, a listener are
 * set on the returned item. Data, Sound, AirPlane and Bluetooth get a LocalItemListener. GPS,
 * Brightness, ScreenTimeout and Tiltlock get a SettingsObserver, and only the last three of these
 * receive the main-looper Handler. Autosync and the Wi-Fi default get no listener here.
 */
package switches;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import app.behavior.SwitchItem;
import app.quicksettings.AutoSyncToggleItem;
import app.quicksettings.ComponentToggleItem;
import app.quicksettings.IntToggleItem;
import app.quicksettings.WifiToggleItem;
import app.sidebar.SettingsObserver;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

/**
 * Makes the quick-settings toggle for a switch id (the ids AppUtils.getSwitchOrder keeps: Wifi,
 * Data, Sound, Brightness, AirPlane, Bluetooth, Tiltlock, GPS, ScreenTimeout, Autosync), with its
 * title, its state icons and the listener that keeps its icon current. An unknown id gives Wi-Fi.
 */
public final class SwitchFactory {

    /**
     * Private, so the class is only used through its static method.
     */
    private SwitchFactory() {
    }

    /**
     * id must not be null, because a switch on a String calls hashCode and a null throws
     * NullPointerException.
     */
    public static SwitchItem createSwitchWidget(Activity activity, String id) {
        Resources res = activity.getResources();
        // A new Handler is made on every call, even for toggles that never use it.
        Handler handler = new Handler(Looper.getMainLooper());
        switch (id) {
            case "Data": {
                // The second argument tells the ComponentToggleItem kinds apart: data 0, GPS 1,
                // sound 2. Each case sets the matching system service below.
                ComponentToggleItem item = new ComponentToggleItem(activity, 0);
                item.title = res.getString(R.string.switch_apnswitch);
                item.iconIds = new int[]{R.drawable.switch_network_off, R.drawable.switch_network_on};
                // The service is kept as the untyped Object that getSystemService returns.
                item.systemService = activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The LocalItemListener number pairs with its toggle: 8 data, 9 airplane, 10
                // Bluetooth, 11 sound.
                item.listener = new LocalItemListener(item, 8);
                return item;
            }
            case "GPS": {
                ComponentToggleItem item = new ComponentToggleItem(activity, 1);
                item.title = res.getString(R.string.switch_gpsswitch);
                item.iconIds = new int[]{R.drawable.switch_gps_off, R.drawable.switch_gps_on};
                item.systemService = activity.getSystemService(Context.LOCATION_SERVICE);
                // GPS uses the one-argument SettingsObserver, with no Handler and no number,
                // unlike Brightness, ScreenTimeout and Tiltlock.
                item.listener = new SettingsObserver(item);
                return item;
            }
            case "Sound": {
                // Ringer states: 0 silent, 1 normal, 2 vibrate.
                ComponentToggleItem item = new ComponentToggleItem(activity, 2);
                item.title = res.getString(R.string.switch_soundswitch);
                // The three icons follow the ringer-state numbering above, so state 1 shows ringer
                // on with vibrate off.
                item.iconIds = new int[]{R.drawable.switch_ringer_off_vibrate_off,
                        R.drawable.switch_ringer_on_vibrate_off, R.drawable.switch_ringer_off_vibrate_on};
                item.systemService = activity.getSystemService(Context.AUDIO_SERVICE);
                item.listener = new LocalItemListener(item, 11);
                return item;
            }
            case "AirPlane": {
                // The IntToggleItem number picks the setting: airplane 0, Bluetooth 1, brightness
                // 2, screen timeout 3, tilt lock 4.
                IntToggleItem item = new IntToggleItem(activity, 0);
                item.title = res.getString(R.string.switch_airplaneswitch);
                item.iconIds = new int[]{R.drawable.switch_air_off, R.drawable.switch_air_on};
                item.listener = new LocalItemListener(item, 9);
                return item;
            }
            case "Bluetooth": {
                IntToggleItem item = new IntToggleItem(activity, 1);
                item.title = res.getString(R.string.switch_bluetoothswitch);
                item.iconIds = new int[]{R.drawable.switch_bluetooth_off, R.drawable.switch_bluetooth_on};
                item.listener = new LocalItemListener(item, 10);
                return item;
            }
            case "Brightness": {
                IntToggleItem item = new IntToggleItem(activity, 2);
                item.title = res.getString(R.string.switch_brightnessswitch);
                // Four icons are listed: the three levels from low to high, then auto at index 3.
                item.iconIds = new int[]{R.drawable.switch_brightness_low, R.drawable.switch_brightness_middle,
                        R.drawable.switch_brightness_high, R.drawable.switch_brightness_auto};
                // The SettingsObserver numbers differ per setting: 3 brightness, 5 screen timeout,
                // 6 tilt lock.
                item.listener = new SettingsObserver(item, handler, 3);
                return item;
            }
            case "ScreenTimeout": {
                IntToggleItem item = new IntToggleItem(activity, 3);
                item.title = res.getString(R.string.switch_screentimeoutswitch);
                // Six icons are listed, from the shortest timeout up to infinity at index 5.
                item.iconIds = new int[]{R.drawable.switch_screentimeout_10s, R.drawable.switch_screentimeout_30s,
                        R.drawable.switch_screentimeout_1m, R.drawable.switch_screentimeout_5m,
                        R.drawable.switch_screentimeout_10m, R.drawable.switch_screentimeout_infinity};
                item.listener = new SettingsObserver(item, handler, 5);
                return item;
            }
            case "Tiltlock": {
                IntToggleItem item = new IntToggleItem(activity, 4);
                item.title = res.getString(R.string.switch_tiltlockswitch);
                item.iconIds = new int[]{R.drawable.switch_auto_rotate_off, R.drawable.switch_auto_rotate_on};
                item.listener = new SettingsObserver(item, handler, 6);
                return item;
            }
            case "Autosync": {
                // AutoSyncToggleItem takes no kind number and gets no listener from this factory.
                AutoSyncToggleItem item = new AutoSyncToggleItem(activity);
                item.title = res.getString(R.string.switch_autosyncswitch);
                item.iconIds = new int[]{R.drawable.switch_sync_off, R.drawable.switch_sync_on};
                return item;
            }
            default:
                // Any id not matched above, including "Wifi" and misspelt ids, becomes the Wi-Fi
                // toggle, returned without a title or icons set here.
                return new WifiToggleItem(activity);
        }
    }
}
