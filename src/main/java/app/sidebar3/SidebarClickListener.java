/*
 * Click handler whose action is picked by the type given at construction. Types 0, 1 and 2 all
 * open the power usage summary, but only while BaseContainer.sidebarEnabled is false. Any other
 * type starts SettingSwitchActivity with a WidgetId extra of -1. If that launch throws, it retries
 * once with FLAG_ACTIVITY_NEW_TASK, and a second failure is ignored.
 */
package app.sidebar3;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.widget.BaseContainer;
import com.s22.switchwidget.SettingSwitchActivity;

import app.launcher.util.LauncherUtils;

public final class SidebarClickListener implements View.OnClickListener{
    public final SidebarFragment fragment;
    public final int type;


    public SidebarClickListener(SidebarFragment f, int i) {
        type = i;
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                SidebarFragment target = fragment;
                // getClass is called only for its implicit null check; a null fragment throws
                // here.
                target.getClass();
                // SidebarFragment.updateMenuAlpha clears this flag only when the menu background
                // is fully opaque, so the click acts only then.
                if (!BaseContainer.sidebarEnabled) {
                    LauncherUtils.openPowerUsageSummary(target.getContext());
                    return;
                }
                return;
            }
            case 1: {
                SidebarFragment target = fragment;
                target.getClass();
                if (!BaseContainer.sidebarEnabled) {
                    LauncherUtils.openPowerUsageSummary(target.getContext());
                    return;
                }
                return;
            }
            case 2: {
                SidebarFragment target = fragment;
                target.getClass();
                if (!BaseContainer.sidebarEnabled) {
                    LauncherUtils.openPowerUsageSummary(target.getContext());
                    return;
                }
                return;
            }
            default: {
                SidebarFragment target = fragment;
                Intent intent = new Intent(target.activity, SettingSwitchActivity.class);
                intent.putExtra("WidgetId", -1);
                try {
                    target.activity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    // The same intent is reused, so the extra set above is kept for the retry.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        target.activity.startActivity(intent);
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                }
            }
        }
    }
}
