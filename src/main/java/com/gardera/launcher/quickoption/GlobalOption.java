/*
 * Base for the popup's quick options. Each option is a SystemShortcut that also keeps its icon and
 * label resource IDs. Each option has a Factory that decides whether it applies to a pressed view
 * and builds it. GlobalOptionView calls bindIconAndLabel, isDimmed and hasPrimeTips while
 * inflating each option's row.
 */
package com.gardera.launcher.quickoption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.SystemShortcut;

public class GlobalOption<T extends LauncherLib> extends SystemShortcut {

    public final int labelRes;
    public final int iconRes;

    public GlobalOption(int icon, int text, LauncherLib launcher, ItemInfo itemInfo) {
        super(icon, text, launcher, itemInfo);

        this.iconRes = icon;
        this.labelRes = text;
    }

    public boolean isDimmed() {
        // Only AddToHome is dimmed here, so subclasses that override isDimmed by calling super get
        // false.
        return this instanceof AddToHome;
    }

    public boolean hasPrimeTips() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * display icon and label
     * @param icon icon view
     * @param label label view, can be null
     */
    public final void bindIconAndLabel(ImageView icon, TextView label) {
        int res = this.iconRes;

        try {
            // The vector loader is tried first. If it throws, the same resource ID is set as a
            // plain image resource.
            icon.setImageDrawable(VectorDrawableCompat.create(icon.getResources(), res, null));
        } catch (Exception ignored) {
            icon.setImageResource(res);
        }

        if (label != null) {
            res = this.labelRes;
            String s = label.getResources().getString(res);
            // Removes each hyphen followed by a newline, so a label resource "Re-\nmove" is shown
            // as "Remove".
            s = s.replace("-\n", "");
            label.setText(s);
        }
    }

    public interface Factory<T extends LauncherLib> {
        GlobalOption create(LauncherLib launcher, View icon);

        /**
         * The second parameter is the pressed view; implementations read its tag as an ItemInfo.
         */
        boolean isSupported(LauncherLib launcher, View itemInfo);
    }

}
