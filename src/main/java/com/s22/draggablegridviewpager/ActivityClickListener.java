/*
 * A shared click handler for the sort screen's buttons. Type 0 finishes without saving. Any other
 * type saves the page order, sets the sort mode preference to 3, reports RESULT_OK and finishes.
 */
package com.s22.draggablegridviewpager;

import android.app.Activity;
import android.view.View;

import app.prefs.PrefHelper;

import com.s22.launcher.AppsCustomizePagedView;

public final class ActivityClickListener implements View.OnClickListener {

    public final int type;

    public final DraggableGridViewPagerTestActivity activity;

    public ActivityClickListener(DraggableGridViewPagerTestActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            default:
                // The save runs before the preference and result are set, and it stores
                // activity.pageItems in their current order.
                AppsCustomizePagedView.saveCustomOrder(activity,activity.pageItems);
                PrefHelper.setAppsSortNewSecond(3, activity);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
        }
    }
}
