package com.gardera.launcher.notification;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The notification part of an app's popup: the app's notifications, the first two shown in rows.
 */
public class NotificationContainer extends LinearLayout {
    /**
     * A raw list with no element type; nothing in this class reads or fills it.
     */
    public final ArrayList notifications = new ArrayList();
    public final NotificationMainView primaryView;
    public final NotificationMainView secondaryView;

    public NotificationContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        primaryView = new NotificationMainView(context);
        secondaryView = new NotificationMainView(context);
        // The rows are added in this order, so the primary row sits above the secondary one in the
        // vertical layout.
        addView(primaryView);
        addView(secondaryView);
    }
}
