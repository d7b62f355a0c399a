package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;

import compat.UserHandleCompat;

/**
 * Identifies an app entry point: a component in a user profile. Used as a map and set key.
 */
public class ComponentKey {

    public final ComponentName componentName;
    public final UserHandleCompat user;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
    }

    /** Parses the "flattened component#user serial" form; without "#" the item is this user's. */
    public ComponentKey(Context context, String componentKeyStr) {
        int userDelimiterIndex = componentKeyStr.indexOf('#');
        if (userDelimiterIndex != -1) {
            componentName = ComponentName.unflattenFromString(componentKeyStr.substring(0, userDelimiterIndex));
            long serial = Long.parseLong(componentKeyStr.substring(userDelimiterIndex + 1));
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            user = UserHandleCompat.fromUser(userManager.getUserForSerialNumber(serial));
        } else {
            componentName = ComponentName.unflattenFromString(componentKeyStr);
            user = UserHandleCompat.myUserHandle();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return componentName.equals(other.componentName)
                && (user == null ? other.user == null : user.equals(other.user));
    }

    @Override
    public int hashCode() {
        return componentName.hashCode() * 31 + (user == null ? 0 : user.hashCode());
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
