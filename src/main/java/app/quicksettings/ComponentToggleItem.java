/*
 * Shared toggle class for three quick-settings tiles chosen by mode: 0 follows mobile data, 1
 * follows GPS location, and any other value follows the ringer. bindSwitch stores the icon view,
 * shows the icon for the current state and registers listener as a broadcast receiver or settings
 * observer, and reset removes that registration, so the two are called in pairs. stop is the tap
 * action: modes 0 and 1 only open the matching system settings screen, while the ringer branch
 * changes the ringer itself. getCurrentMode turns the system state into the index used with
 * iconIds.
 */
package app.quicksettings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.behavior.SwitchItem;
import app.sidebar.SettingsObserver;

import com.s22.switchwidget.SwitchViewImageView;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

    public final class ComponentToggleItem extends SwitchItem {
        /**
         * Every switch in this class handles 0 and 1 and sends any other value to the ringer
         * branch.
         */
        public final int mode;
        public SwitchViewImageView imageView;
        /**
         * Holds a LocalItemListener for mode 0 and the ringer, or a SettingsObserver for mode 1;
         * this field, systemService and iconIds are not set by the constructor and must be
         * assigned before bindSwitch.
         */
        public Object listener;
        /**
         * Cast per mode to ConnectivityManager, LocationManager or AudioManager.
         */
        public Object systemService;
        public int[] iconIds;

        public ComponentToggleItem(Activity activity, int mode) {
            super(activity);
            this.mode = mode;
        }

        @Override
        public final String getName() {
            switch (this.mode) {
                case 0:
                    return (String) super.title;
                case 1:
                    return (String) super.title;
                default:
                    return (String) super.title;
            }
        }

        @Override
        public final void bindSwitch(SwitchViewImageView imageView) {
            switch (this.mode) {
                case 0:
                    this.imageView = imageView;
                    // getCurrentMode gives 1 when the mobile network is connected and 0 otherwise,
                    // so iconIds needs at least two entries.
                    int currentMode = getCurrentMode();
                    imageView.setImageResource(this.iconIds[currentMode]);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    LocalItemListener receiver = (LocalItemListener) this.listener;
                    // reset() unregisters this
                    // receiver.
                    ContextCompat.registerReceiver((Activity) super.view, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
                    break;
                case 1:
                    this.imageView = imageView;
                    int isProviderEnabled = 0;
                    try {
                        // Any exception, such as a missing gps provider, leaves the off index 0.
                        isProviderEnabled = ((LocationManager) this.systemService).isProviderEnabled("gps") ? 1 : isProviderEnabled;
                    } catch (Exception e) {}
                    int currentMode2 = isProviderEnabled;
                    imageView.setImageResource(this.iconIds[currentMode2]);
                    ((Activity) super.view).getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_providers_allowed"), false, (SettingsObserver) this.listener);
                    break;
                default:
                    this.imageView = imageView;
                    // Index 0 is silent, 1 normal and 2 vibrate, so the ringer icon array needs
                    // three entries.
                    int currentMode3 = getCurrentMode();
                    imageView.setImageResource(this.iconIds[currentMode3]);
                    IntentFilter intentFilter2 = new IntentFilter("android.media.RINGER_MODE_CHANGED");
                    LocalItemListener receiver2 = (LocalItemListener) this.listener;
                    ContextCompat.registerReceiver((Activity) super.view, receiver2, intentFilter2, ContextCompat.RECEIVER_EXPORTED);
                    break;
            }
        }

        @Override
        public final void reset() {
            switch (this.mode) {
                case 0:
                    ((Activity) super.view).unregisterReceiver((LocalItemListener) this.listener);
                    return;
                case 1:
                    SettingsObserver settingsObserver = (SettingsObserver) this.listener;
                    // Unlike the receiver branches, a null observer is skipped without error.
                    if (settingsObserver != null) {
                        ((Activity) super.view).getContentResolver().unregisterContentObserver(settingsObserver);
                        return;
                    }
                    return;
                default:
                    ((Activity) super.view).unregisterReceiver((LocalItemListener) this.listener);
                    return;
            }
        }

        @Override
        public final void stop() {
            switch (this.mode) {
                case 0:
                    getCurrentMode();
                    Intent intent = new Intent();
                    // Opens the data usage screen of the stock Settings app in a new task; if it
                    // cannot start, the error is only logged.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        ((Activity) super.view).startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 1:
                    Intent intent2 = new Intent();
                    intent2.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    // Location is not switched here; the system location settings screen is opened
                    // for the user.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) super.view).startActivity(intent2);
                    return;
                default:
                    Context context = (Activity) super.view;
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    // From API 24, without notification policy access the ringer is left alone:
                    // the access settings screen opens, a toast explains why, and state stays as
                    // it was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                        context.startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                        Toast.makeText(context, R.string.sound_permission_req, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Cycles silent -> normal -> vibrate
                    int currentMode2 = (getCurrentMode() + 1) % 3;
                    AudioManager audioManager = (AudioManager) this.systemService;
                    // Example: ringer normal gives index 1, the next index is 2, so the ringer is
                    // set to vibrate (1) and ringer vibration is turned on.
                    if (currentMode2 == 0) {
                        audioManager.setRingerMode(0);
                        audioManager.setVibrateSetting(0, 0);
                    } else if (currentMode2 != 1) {
                        if (currentMode2 == 2) {
                            audioManager.setRingerMode(1);
                            audioManager.setVibrateSetting(0, 1);
                        }
                    } else {
                        audioManager.setRingerMode(2);
                    }
                    // Only the ringer branch records state in stop; modes 0 and 1 leave it
                    // unchanged.
                    super.state = currentMode2;
                    return;
            }
        }

        public int getCurrentMode() {
            int i = 0;
            switch (this.mode) {
                case 0:
                    try {
                        // Network type 0 is the mobile type; a null NetworkInfo or other failure
                        // is logged and leaves 0.
                        i = ((ConnectivityManager) this.systemService).getNetworkInfo(0).isConnected() ? 1 : i;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return i;
                default:
                    AudioManager audioManager = (AudioManager) this.systemService;
                    // RINGER_MODE_NORMAL (2) maps to index 1.
                    if (audioManager.getRingerMode() == 2) {
                        return 1;
                    }
                    // VIBRATE (1) maps to 2 and SILENT (0) to 0; any other ringer value keeps the
                    // last stored state.
                    return audioManager.getRingerMode() == 1 ? 2 : audioManager.getRingerMode() == 0 ? 0 : super.state;
            }
        }
    }
