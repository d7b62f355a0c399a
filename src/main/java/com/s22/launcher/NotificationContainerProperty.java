/*
 * Defines an android.util.FloatProperty whose target objects are cast to NotificationContainer.
 * The superclass receives the name that identifies the property.
 */
package com.s22.launcher;

import android.util.FloatProperty;

import com.gardera.launcher.notification.NotificationContainer;

public final class NotificationContainerProperty extends FloatProperty {

    public NotificationContainerProperty() {
        super("test");
    }

    public final Object get(Object obj) {
        NotificationContainer notificationcontainer = (NotificationContainer)obj;
        return null;
    }

    public final void setValue(Object obj, float f)
    {
        NotificationContainer notificationcontainer = (NotificationContainer)obj;
    }
}
