/*
 * Toggles an app's selected flag when its check image is tapped, swaps the image between the
 * checked and unchecked drawables, and asks the activity's click handler, if one is set, to
 * refresh its title. The mode given at construction picks the behaviour. Mode 0 counts the apps
 * already selected in the shared static allApps list and refuses a new selection past the
 * activity's maximum. Any other mode toggles with no limit.
 */
package app.select.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.model.apps.ShortcutInfo2;
import com.welrovan.select.activities.SelectAppsActivity;
import com.s22launcher.galaxy.launcher.R;
import app.behavior.AdCallback;

public final class AppCheckClickListener implements View.OnClickListener {
    public final int mode;

    public final SelectAppsActivity activity;
    public final ShortcutInfo2 item;
    public final ImageView checkView;

    public AppCheckClickListener(SelectAppsActivity activity, ShortcutInfo2 item, ImageView checkView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.checkView = checkView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                ShortcutInfo2 info = this.item;
                boolean isSelected = info.selected;
                info.selected = !isSelected;
                // isSelected holds the state before the toggle, so the checked image is shown when
                // the app was previously unselected.
                int resId = !isSelected ? R.drawable.app_check : R.drawable.app_uncheck;
                this.checkView.setImageResource(resId);
                AdCallback clickHandler = this.activity.clickHandler;
                if (clickHandler != null) {
                    clickHandler.updateTitle();
                }
                return;
            }
            case 0: {
                final ShortcutInfo2 info = this.item;

                final SelectAppsActivity activity = this.activity;
                int n = 0;
                // The limit applies only when selecting, and deselecting always goes through. A
                // null allApps leaves the count at zero.
                if (!info.selected) {
                    if (SelectAppsActivity.allApps != null) {
                        for (int j = 0; j < SelectAppsActivity.allApps.size(); ++j) {
                            if (SelectAppsActivity.allApps.get(j).selected) {
                                n = n + 1;
                            }
                        }
                    }
                    // Example: with maxCount 5 and five apps already selected, a sixth tap shows
                    // the toast and leaves both the flag and the image unchanged.
                    if (n >= activity.maxCount) {
                        Toast.makeText(activity, "Over max limit", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                info.selected = !info.selected;
                // Unlike the default branch, this branch also mirrors the new flag into the view's
                // selected state alongside the image.
                this.checkView.setSelected(info.selected);

                this.checkView.setImageResource((info.selected) ? R.drawable.app_check : R.drawable.app_uncheck);

                AdCallback clickHandler = activity.clickHandler;
                if (clickHandler != null) {
                    clickHandler.updateTitle();
                }
            }
        }
    }
}
