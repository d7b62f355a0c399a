/*
 * Copies the compound button's checked state into the icon edit dialog's keepTitleChecked flag on
 * every toggle.
 */
package com.s22.launcher;

import android.widget.CompoundButton;

public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final IconEditDialog owner;

    public CheckedToggleListener(IconEditDialog mOwner) {
        this.owner = mOwner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.owner.keepTitleChecked = checked;
    }
}
