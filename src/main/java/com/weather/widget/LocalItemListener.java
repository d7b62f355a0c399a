package com.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.quicksettings.ComponentToggleItem;
import app.quicksettings.IntToggleItem;
import app.quicksettings.WifiToggleItem;
import com.s22.switchwidget.SwitchWidgetView;
import com.s22.switchwidget.util.RingtoneSeekBar;

/**
 * Broadcast receiver whose type selects the owner it refreshes: 7 a SwitchWidgetView (its order
 * changed), 8 and 11 a ComponentToggleItem
 * (mobile data, ringer), 9 and 10 an IntToggleItem (airplane mode, Bluetooth), 12 the
 * WifiToggleItem, 13 a RingtoneSeekBar (ringer mode changed: the bar follows the ring volume).
 */
public class LocalItemListener extends BroadcastReceiver {
    public final Object owner;
    public final int type;

    public LocalItemListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // owner is cast to the class its type names; a mismatch throws ClassCastException.
        switch (type) {
            case 7: {
                // The switch settings saved a new order for this widget.
                SwitchWidgetView view = (SwitchWidgetView) owner;
                // A missing WidgetId reads as -1, which matches only a groupId of -1.
                if (intent.getIntExtra("WidgetId", -1) == view.groupId) {
                    view.bindSwitches();
                }
                return;
            }
            case 8:
            case 11: {
                ComponentToggleItem item = (ComponentToggleItem) owner;
                if (item.imageView != null) {
                    // The current mode indexes iconIds, so there must be an icon for every mode.
                    item.imageView.setImageResource(item.iconIds[item.getCurrentMode()]);
                }
                return;
            }
            case 9:
            case 10: {
                IntToggleItem item = (IntToggleItem) owner;
                if (item.imageView != null) {
                    item.imageView.setImageResource(item.iconIds[item.getCurrentMode()]);
                }
                return;
            }
            case 12: {
                WifiToggleItem item = (WifiToggleItem) owner;
                // WifiManager states: 0 disabling, 1 disabled, 2 enabling, 3 enabled, 4 unknown
                // (also the default when the extra is missing). The transitional states 0 and 2
                // leave the icon as it is. Enabled shows icon 1; disabled and unknown show icon 0.
                int state = intent.getIntExtra("wifi_state", 4);
                if (item.imageView != null && state != 2 && state != 0) {
                    item.imageView.setImageResource(item.iconIds[state == 3 ? 1 : 0]);
                }
                return;
            }
            case 4:
                // The store's config service saved a new online theme list (or a theme left).
                ((com.welrovan.lib.theme.ThemeOnlineView) owner).refreshThemes();
                return;
            case 13: {
                RingtoneSeekBar bar = (RingtoneSeekBar) owner;
                // The bar is reset to the current ring stream volume.
                bar.volumeSeekBar.setProgress(bar.audioManager.getStreamVolume(AudioManager.STREAM_RING));
                return;
            }
            // Any other type is ignored.
            default:
        }
    }
}
