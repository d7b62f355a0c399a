/*
 * Shared toggle class for five quick-settings tiles chosen by mode: 0 airplane mode, 1 Bluetooth,
 * 2 screen brightness, 3 screen timeout, and any other value auto-rotate. bindSwitch shows the
 * icon for the current system value and registers listener as a broadcast receiver (modes 0 and 1)
 * or a settings observer (the rest); reset removes that registration. stop is the tap action: it
 * reads the current index, picks the next one, and either writes it through setCurrentMode or, for
 * modes 1 and 3, handles it inline. The index from getCurrentMode also indexes iconIds, and the
 * modes that write system settings act only when the inherited checkWriteSettingsPermission
 * returns true.
 */
package app.quicksettings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.behavior.SwitchItem;
import app.sidebar.SettingsObserver;

import com.s22.launcher.LauncherFlags;
import com.s22.switchwidget.SwitchViewImageView;
import com.weather.widget.LocalItemListener;

public final class IntToggleItem extends SwitchItem {
    /**
     * Every switch here treats 0 to 3 specially and sends any other value to the auto-rotate
     * branch.
     */
    public final int mode;
    public SwitchViewImageView imageView;
    /**
     * A LocalItemListener for modes 0 and 1, otherwise a SettingsObserver; like iconIds it is not
     * set by the constructor and must be assigned before bindSwitch.
     */
    public Object listener;
    public int[] iconIds;

    public IntToggleItem(Activity activity, int mode) {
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
            case 2:
                return (String) super.title;
            case 3:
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
                // getCurrentMode parses airplane_mode_on, so the icon index is 0 or 1 on normal
                // values.
                imageView.setImageResource(this.iconIds[getCurrentMode()]);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
                LocalItemListener receiver = (LocalItemListener) this.listener;
                ContextCompat.registerReceiver((Activity) super.view, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
                break;
            case 1:
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // A device with no Bluetooth adapter shows the off icon.
                int isEnabled = defaultAdapter == null ? 0 : defaultAdapter.isEnabled() ? 1 : 0;
                this.imageView = imageView;
                imageView.setImageResource(this.iconIds[isEnabled]);
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                LocalItemListener receiver2 = (LocalItemListener) this.listener;
                ContextCompat.registerReceiver((Activity) super.view, receiver2, intentFilter2, ContextCompat.RECEIVER_EXPORTED);
                break;
            case 2:
                this.imageView = imageView;
                imageView.setImageResource(this.iconIds[getCurrentMode()]);
                Activity activity = (Activity) super.view;
                // Both the level and the auto mode are observed, because getCurrentMode derives
                // the index from both keys.
                activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, (SettingsObserver) this.listener);
                activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, (SettingsObserver) this.listener);
                break;
            case 3:
                this.imageView = imageView;
                int currentMode = getCurrentMode();
                imageView.setImageResource(this.iconIds[currentMode]);
                // A failed registration is ignored, leaving the icon without live updates.
                try {
                    ((Activity) super.view).getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_off_timeout"), true, (SettingsObserver) this.listener);
                } catch (Exception e) {
                }
                break;
            default:
                this.imageView = imageView;
                int currentMode2 = getCurrentMode();
                // The icon index is the raw accelerometer_rotation value, 0 or 1.
                imageView.setImageResource(this.iconIds[currentMode2]);
                ((Activity) super.view).getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, (SettingsObserver) this.listener);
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
                ((Activity) super.view).unregisterReceiver((LocalItemListener) this.listener);
                return;
            case 2:
                ((Activity) super.view).getContentResolver().unregisterContentObserver((SettingsObserver) this.listener);
                return;
            case 3:
                // Clearing listener afterwards makes a second reset a no-op instead of a second
                // unregister.
                if (((SettingsObserver) this.listener) != null) {
                    try {
                        ((Activity) super.view).getContentResolver().unregisterContentObserver((SettingsObserver) this.listener);
                        this.listener = null;
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            default:
                if (((SettingsObserver) this.listener) != null) {
                    ((Activity) super.view).getContentResolver().unregisterContentObserver((SettingsObserver) this.listener);
                    this.listener = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void stop() {
        switch (this.mode) {
            case 0:
                int currentMode = getCurrentMode();
                // Flips 0 and 1; any other parsed value leaves airplane mode unchanged.
                if (currentMode == 0) {
                    setCurrentMode(1);
                    return;
                } else if (currentMode != 1) {
                    return;
                } else {
                    setCurrentMode(0);
                    return;
                }
            case 1:
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // newState is the requested state: 1 when the adapter is missing or off, 0 when it
                // is on.
                int newState = defaultAdapter == null || !defaultAdapter.isEnabled() ? 1 : 0;
                BluetoothAdapter defaultAdapter2 = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter2 != null) {
                    try {
                        // On API 33 and above Bluetooth is not switched here; the Bluetooth
                        // settings screen opens and state is not updated.
                        if (LauncherFlags.atLeastSdk33) {
                            Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                            try {
                                ((Activity) super.view).startActivity(intent);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else if (newState == 1) {
                            defaultAdapter2.enable();
                        } else {
                            defaultAdapter2.disable();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    super.state = newState;
                    return;
                }
                return;
            case 2:
                // Cycles low (0), medium (1), high (2), auto (3) and back to low; see
                // setCurrentMode for the values written.
                if (checkWriteSettingsPermission()) {
                    int currentMode2 = getCurrentMode();
                    if (currentMode2 == 0) {
                        setCurrentMode(1);
                        return;
                    } else if (currentMode2 == 1) {
                        setCurrentMode(2);
                        return;
                    } else if (currentMode2 == 2) {
                        setCurrentMode(3);
                        return;
                    } else if (currentMode2 != 3) {
                        return;
                    } else {
                        setCurrentMode(0);
                        return;
                    }
                }
                return;
            case 3:
                if (checkWriteSettingsPermission()) {
                    // Example with six icons: current 30 seconds is index 1, so the next index is
                    // 2 and 60 seconds (60000 ms) is written; index 5 wraps to 0.
                    int currentMode3 = (getCurrentMode() + 1) % this.iconIds.length;
                    int i2 = 10;
                    // Indexes 0 to 4 map to 10, 30, 60, 300 and 600 seconds; any other index means
                    // no timeout (-1).
                    if (currentMode3 == 0) {
                        i2 = 10;
                    } else if (currentMode3 == 1) {
                        i2 = 30;
                    } else if (currentMode3 == 2) {
                        i2 = 60;
                    } else if (currentMode3 == 3) {
                        i2 = 300;
                    } else if (currentMode3 == 4) {
                        i2 = 600;
                    } else {
                        i2 = -1;
                    }
                    Activity activity = (Activity) super.view;
                    // From API 23 the no-timeout choice is stored as Integer.MAX_VALUE, which
                    // getCurrentMode() reads back as 5. Before API 23, -1 * 1000 = -1000 is stored,
                    // which reads back as 5.
                    if (i2 >= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Settings.System.putInt(activity.getContentResolver(), "screen_off_timeout", i2 * 1000);
                    } else {
                        Settings.System.putInt(activity.getContentResolver(), "screen_off_timeout", Integer.MAX_VALUE);
                    }
                    // Guards the icon lookup against an index outside iconIds.
                    if (currentMode3 >= 0 && currentMode3 < this.iconIds.length) {
                        this.imageView.setImageResource(this.iconIds[currentMode3]);
                    }
                    super.state = currentMode3;
                    return;
                }
                return;
            default:
                if (checkWriteSettingsPermission()) {
                    int currentMode4 = getCurrentMode();
                    if (currentMode4 == 0) {
                        setCurrentMode(1);
                        return;
                    } else if (currentMode4 != 1) {
                        return;
                    } else {
                        setCurrentMode(0);
                        return;
                    }
                }
                return;
        }
    }

    public int getCurrentMode() {
        int i = 0;
        switch (this.mode) {
            case 0:
                ContentResolver contentResolver = ((Activity) super.view).getContentResolver();
                try {
                    // getString returns null for a missing key, and parseInt then throws
                    // NumberFormatException, which maps to 0.
                    return Integer.parseInt(Settings.System.getString(contentResolver, "airplane_mode_on"));
                } catch (NumberFormatException e) {
                    return i;
                }
            case 2:
                Activity activity = (Activity) super.view;
                try {
                    // Auto brightness mode yields -1, which falls into index 3; a missing key
                    // returns the stored state below.
                    int screenBrightness = Settings.System.getInt(activity.getContentResolver(), "screen_brightness_mode") != 1 ? Settings.System.getInt(activity.getContentResolver(), "screen_brightness") : -1;
                    if (screenBrightness < 0 || !TextUtils.equals("Xiaomi", Build.BRAND) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        // Thresholds on the 0-255 scale: 0 or below gives 3 (auto), up to 96 gives
                        // 0, up to 160 gives 1, above gives 2; for example 128 gives 1.
                        if (screenBrightness <= 0) {
                            i = 3;
                        } else if (screenBrightness <= 96) {
                            i = 0;
                        } else if (screenBrightness <= 160) {
                            i = 1;
                        } else if (screenBrightness > 160) {
                            i = 2;
                        }
                        return i;
                    }
                    // Xiaomi on API > 23 stores brightness on a 0-1000 scale
                    int i2 = (int) ((screenBrightness / 1000.0f) * 255.0f);
                    // Example: a stored 500 becomes (500 / 1000) * 255 = 127, which maps to index
                    // 1.
                    if (i2 <= 0) {
                        i = 3;
                    } else if (i2 <= 96) {
                        i = 0;
                    } else if (i2 <= 160) {
                        i = 1;
                    } else if (i2 > 160) {
                        i = 2;
                    }
                    return i;
                } catch (Settings.SettingNotFoundException e2) {
                    e2.printStackTrace();
                    return super.state;
                }
            case 3:
                // A missing setting leaves -1, and -1 / 1000 truncates to 0, so it maps to index
                // 0. Only values of -1000 or below, or Integer.MAX_VALUE, map to 5.
                int i3 = -1;
                try {
                    i3 = Settings.System.getInt(((Activity) super.view).getContentResolver(), "screen_off_timeout");
                } catch (Settings.SettingNotFoundException e3) {
                    e3.printStackTrace();
                }
                // Maps the timeout in seconds to an icon index
                int i4 = i3 / 1000;
                if (i4 < 0 || i3 == Integer.MAX_VALUE) {
                    return 5;
                } else if (i4 <= 10) {
                    return 0;
                } else if (i4 <= 30) {
                    return 1;
                } else if (i4 <= 60) {
                    return 2;
                } else if (i4 <= 300) {
                    return 3;
                } else {
                    return 4;
                }
            default:
                try {
                    i = Settings.System.getInt(((Activity) super.view).getContentResolver(), "accelerometer_rotation");
                } catch (Settings.SettingNotFoundException e4) {
                    e4.printStackTrace();
                    // A missing rotation setting is treated as auto-rotate on.
                    i = 1;
                }
                return i;
        }
    }

    public void setCurrentMode(int newState) {
        switch (this.mode) {
            case 0:
                // state is set before the write, so it holds the requested value even if the
                // broadcast fails.
                super.state = newState;
                Activity activity = (Activity) super.view;
                Settings.System.putInt(activity.getContentResolver(), "airplane_mode_on", newState);
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                intent.putExtra("state", newState == 1);
                try {
                    // setPackage limits the broadcast to that one package; if sending throws, the
                    // wireless settings screen opens instead.
                    intent.setPackage("com.s22launcher.galaxy.launcher");
                    activity.sendBroadcast(intent);
                    return;
                } catch (Exception e) {
                    activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            case 2:
                Activity activity2 = (Activity) super.view;
                int i = 1;
                // Maps 0 to 64 with manual mode, 1 to 128, 2 to 192, and 3 to auto mode with the
                // level left at 1.
                if (newState != 0) {
                    if (newState == 1) {
                        i = 128;
                    } else if (newState == 2) {
                        i = 192;
                    } else if (newState == 3) {
                        Settings.System.putInt(activity2.getContentResolver(), "screen_brightness_mode", 1);
                    }
                } else {
                    i = 64;
                    Settings.System.putInt(activity2.getContentResolver(), "screen_brightness_mode", 0);
                }
                int i2 = i;
                if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // Example: 128 becomes (128 / 255) * 1000 = 501 on Xiaomi devices above API
                    // 23.
                    i2 = (int) ((i / 255.0f) * 1000.0f);
                }
                try {
                    Settings.System.putInt(activity2.getContentResolver(), "screen_brightness", i2);
                } catch (IllegalArgumentException e2) {
                    // If the scaled value is rejected, the unscaled 0-255 value is tried once and
                    // any second failure is ignored.
                    if (i2 != i) {
                        try {
                            Settings.System.putInt(activity2.getContentResolver(), "screen_brightness", i);
                        } catch (Exception e3) {
                        }
                    }
                }
                // notifyChange makes registered observers, including this item's own, see the new
                // level.
                activity2.getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness"), null);
                // Except on Samsung, the current window's brightness is also set so the change
                // shows at once.
                if (!TextUtils.equals(Build.BRAND, "samsung")) {
                    WindowManager.LayoutParams attributes = activity2.getWindow().getAttributes();
                    if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        // Example: 501 converts back to (501 / 1000) * 255 = 127, giving a window
                        // brightness of about 0.498.
                        i2 = (int) ((i2 / 1000.0f) * 255.0f);
                    }
                    attributes.screenBrightness = i2 / 255.0f;
                    activity2.getWindow().setAttributes(attributes);
                }
                super.state = newState;
                return;
            default:
                Activity activity3 = (Activity) super.view;
                if (newState == 1) {
                    // Before turning auto-rotate on, the current display rotation is saved to
                    // user_rotation.
                    int rotation = ((WindowManager) activity3.getSystemService("window")).getDefaultDisplay().getRotation();
                    Settings.System.putInt(activity3.getContentResolver(), "user_rotation", rotation);
                }
                if (newState == 1) {
                    Settings.System.putInt(activity3.getContentResolver(), "accelerometer_rotation", 1);
                } else {
                    Settings.System.putInt(activity3.getContentResolver(), "accelerometer_rotation", 0);
                }
                super.state = newState;
                return;
        }
    }
}
