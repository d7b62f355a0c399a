package com.gardera.launcher.notification;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One notification row of the popup; shown only while it holds a notification.
 */
public class NotificationMainView extends FrameLayout {
    public NotificationInfo notificationInfo;

    public NotificationMainView(Context context) {
        super(context);
    }

    public void applyNotificationInfo(NotificationInfo info) {
        notificationInfo = info;
        // A null info hides the row with GONE, so an empty row takes no space in the popup.
        setVisibility(info == null ? GONE : VISIBLE);
    }
}
