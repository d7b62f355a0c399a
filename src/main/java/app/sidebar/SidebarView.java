/*
 * Sidebar panel of quick toggles for ringer mode, brightness, mobile data, Wi-Fi and a more entry.
 * Ringer and brightness clicks advance ringerIndex and brightnessIndex cyclically through their
 * icon arrays and apply the new level; Wi-Fi clicks hand off to a DelayedViewUpdater, and data
 * opens a usage screen. All clicks are ignored while BaseContainer.sidebarEnabled is true. The
 * arrays, row views and context must be assigned before any click or slider update, since the
 * constructor leaves them null.
 */
package app.sidebar;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppUtils;
import app.sidebar3.SidebarClickListener;
import app.ui.layout.ThreadPoolManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.sidebar.widget.BaseContainer;
import com.s22launcher.galaxy.launcher.R;

public final class SidebarView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    public static final int INITIAL_INDEX = 0;
    public int ringerIndex;
    public int brightnessIndex;
    public View rootView;
    public TextView ringerLabel;
    public TextView brightnessLabel;
    public TextView dataLabel;
    public ImageView ringerIcon;
    public ImageView brightnessIcon;
    public LinearLayout ringerRow;
    public LinearLayout brightnessRow;
    public LinearLayout dataRow;
    public LinearLayout wifiRow;
    public LinearLayout moreRow;
    /**
     * ringerIcons and ringerLabels share the ringer index, so ringerLabels must be at least as
     * long as ringerIcons.
     */
    public int[] ringerIcons;
    public int[] ringerLabels;
    /**
     * brightnessIcons and brightnessValues share brightnessIndex; the slider handler can select
     * index 3, which needs a fourth icon.
     */
    public int[] brightnessIcons;
    public int[] brightnessValues;
    public RingerModeReceiver ringerToggle;
    public NetworkStateListener brightnessToggle;
    public RingerModeReceiver wifiToggle;
    public SettingsObserver stateObserver;
    public Context context;
    public SidebarClickListener moreClickListener;

    public SidebarView(Context context) {
        super(context);
    }

    /**
     * Sets the icon for level i; when z is true it also broadcasts brightnessValues[i] under the
     * package-prefixed change action, otherwise only the icon changes.
     */
    public final void applyBrightness(int i, boolean z) {
        brightnessIcon.setImageResource(brightnessIcons[i]);
        if (z) {
            Intent intent = new Intent(getContext().getPackageName() + ".ACTION_TOUCHER_CHANGE_BRIGHTNESS");
            intent.putExtra("extra_change_brightness_progress", brightnessValues[i]);
            context.sendBroadcast(intent);
        }
    }

    public final void onBrightnessSliderChanged(int i) {
        // The raw slider value is broadcast first, then mapped to an icon level.
        Intent intent = new Intent(getContext().getPackageName() + ".ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
        intent.putExtra("extra_change_brightness_progress", i);
        context.sendBroadcast(intent);
        // Negative gives 3, 0 to 96 gives 0, 97 to 160 gives 1, above 160 gives 2; for example 128
        // selects level 1.
        if (i < 0) {
            brightnessIndex = 3;
        } else if (i <= 96) {
            brightnessIndex = 0;
        } else if (i <= 160) {
            brightnessIndex = 1;
        } else if (i > 160) {
            brightnessIndex = 2;
        }
        // z is false because the value was already broadcast above.
        applyBrightness(brightnessIndex, false);
    }

    public final void applyRingerMode(int i, boolean z) {
        // A negative index leaves icon, label and ringer mode unchanged.
        if (i >= 0) {
            ringerIcon.setImageResource(ringerIcons[i]);
            ringerLabel.setText(ringerLabels[i]);
            if (i == 0) {
                ringerLabel.setSelected(false);
            } else {
                ringerLabel.setSelected(true);
            }
            if (z) {
                int audioMode;
                // Maps the cycle order to AudioManager modes: index 0 to silent (0), 1 to normal
                // (2), 2 to vibrate (1); any other index yields -1.
                switch (i) {
                    case 0:
                        audioMode = 0;
                        break;
                    case 1:
                        audioMode = 2;
                        break;
                    case 2:
                        audioMode = 1;
                        break;
                    default:
                        audioMode = -1;
                        break;
                }
                Context context = this.context;
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
                // From Android N, ringer changes that touch Do Not Disturb need notification
                // policy access; without it the settings screen opens and a toast shows, and the
                // mode stays unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mNotificationManager != null && !mNotificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    Toast.makeText(context, R.string.sound_permission_req, Toast.LENGTH_LONG).show();
                } else {
                    AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService("audio");
                    if (audioManager != null) {
                        audioManager.setRingerMode(audioMode);
                    }
                }
            }
        }
    }

    public final void onClick(View view) {
        if (!BaseContainer.sidebarEnabled) {
            Context context = this.context;
            if (view == wifiRow) {
                try {
                    boolean selected = wifiRow.isSelected();
                    // The current selection state is passed along; the update itself runs on the
                    // thread pool, and failures to schedule are ignored.
                    ThreadPoolManager.execute(new DelayedViewUpdater(this, 0, selected));
                } catch (Exception ignored) {
                }
                AppUtils.trackEvent(context, "Sidebar", "wifi");
            } else if (view == this.ringerRow) {
                // Wraps to -1 at the last index so the increment yields 0; with three icons the
                // index goes 0, 1, 2, 0.
                if (ringerIndex >= ringerIcons.length - 1) {
                    ringerIndex = -1;
                }
                int i = ringerIndex + 1;
                ringerIndex = i;
                applyRingerMode(i, true);
                AppUtils.trackEvent(context, "Sidebar", "setRingerChange" + ringerIndex);
            } else if (view == this.brightnessRow) {
                boolean canWriteSettings = false;
                // A non-Activity context never changes brightness and shows no dialog.
                if (!(context instanceof Activity)) {
                    canWriteSettings = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canWriteSettings = Settings.System.canWrite(context);
                    if (!canWriteSettings) {
                        // Without write-settings permission a dialog offers to open settings, and
                        // this click changes nothing.
                        new MaterialAlertDialogBuilder(context, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert).setTitle(R.string.notice).setMessage(R.string.request_write_setting_permission).setPositiveButton(R.string.go_to_set, new DialogClickHandler(context, 0)).show();
                    }
                } else {
                    canWriteSettings = true;
                }
                if (canWriteSettings) {
                    // Same wrap-around as the ringer cycle, over brightnessIcons.
                    if (brightnessIndex >= brightnessIcons.length - 1) {
                        brightnessIndex = -1;
                    }
                    int i2 = brightnessIndex + 1;
                    brightnessIndex = i2;
                    applyBrightness(i2, true);
                    AppUtils.trackEvent(context, "Sidebar", "brightness" + brightnessIndex);
                }
            } else if (view == this.dataRow) {
                Intent intent = new Intent();
                // Devices of the checked brand on N or later open that vendor's traffic activity,
                // others the stock data usage screen; a missing activity is swallowed below.
                if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.networkassistant.ui.activity.TrafficSortedActivity"));
                } else {
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                }
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
                AppUtils.trackEvent(context, "Sidebar", "data");
            } else if (view == this.moreRow) {
                SidebarClickListener onClickListener = this.moreClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        }
    }

    public final boolean onLongClick(View view) {
        Context context = this.context;
        if (view == wifiRow) {
            try {
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                // Needed because the context may not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // The Wi-Fi row consumes the long press; other rows let it be handled as usual.
        return view == wifiRow;
    }
}
