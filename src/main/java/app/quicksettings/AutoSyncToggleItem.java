/*
 * Quick-settings toggle for the device-wide auto-sync setting: bindSwitch shows the icon for the
 * current value, and stop flips the setting, swaps the icon and stores the new value in the
 * inherited state.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.ContentResolver;

import app.behavior.SwitchItem;

import com.s22.switchwidget.SwitchViewImageView;

public final class AutoSyncToggleItem extends SwitchItem {
    public SwitchViewImageView imageView;
    public int[] iconIds;

    public AutoSyncToggleItem(Activity activity) {
        super(activity);
    }

    @Override
    public final String getName() {
        return (String) super.title;
    }

    @Override
    public final void bindSwitch(SwitchViewImageView imageView) {
        this.imageView = imageView;
        imageView.setImageResource(this.iconIds[ContentResolver.getMasterSyncAutomatically() ? 1 : 0]);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void stop() {
        // i is the new value, 1 when sync was off and 0 when it was on; stop needs bindSwitch to
        // have set imageView first.
        int i = ContentResolver.getMasterSyncAutomatically() ? 0 : 1;
        ContentResolver.setMasterSyncAutomatically(i == 1);
        this.imageView.setImageResource(this.iconIds[i]);
        super.state = i;
    }
}
