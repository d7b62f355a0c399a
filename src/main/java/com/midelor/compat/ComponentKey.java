/*
 * Pairs a ComponentName with a UserHandleCompat so both together act as one key; equals and
 * hashCode use both parts and allow a null user. A key is built directly, parsed from text, or
 * read from a Parcel. writeToParcel and the Parcel constructor must keep the same order: component
 * first, then the user handle.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;
import android.os.UserManager;

import compat.UserHandleCompat;

/**
 * Identifies an app entry point: a component in a user profile. Used as a map and set key.
 */
public class ComponentKey implements Parcelable {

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
            // Only the first '#' splits the text; the part after it must be a decimal number, or
            // parseLong throws NumberFormatException. UserManager then maps that serial to a user
            // handle.
            componentName = ComponentName.unflattenFromString(componentKeyStr.substring(0, userDelimiterIndex));
            long serial = Long.parseLong(componentKeyStr.substring(userDelimiterIndex + 1));
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            user = UserHandleCompat.fromUser(userManager.getUserForSerialNumber(serial));
        } else {
            componentName = ComponentName.unflattenFromString(componentKeyStr);
            user = UserHandleCompat.myUserHandle();
        }
    }

    /** Read back as written by {@link #writeToParcel} (the first commit's ParcelCreator type 17 reads it so). */
    public ComponentKey(Parcel parcel) {
        // Reads in the order writeToParcel writes, component first and then user handle.
        this(ComponentName.readFromParcel(parcel), UserHandleCompat.fromUser(UserHandle.readFromParcel(parcel)));
    }

    public static final Parcelable.Creator<ComponentKey> CREATOR = new Parcelable.Creator<ComponentKey>() {
        public ComponentKey createFromParcel(Parcel parcel) { return new ComponentKey(parcel); }
        public ComponentKey[] newArray(int size) { return new ComponentKey[size]; }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ComponentName.writeToParcel(componentName, parcel);
        // The platform handle wrapped by user is written, and a missing user is handed to the
        // static writer as null.
        UserHandle.writeToParcel(user == null ? null : user.user, parcel);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        // Both parts must match, and two null users count as equal.
        return componentName.equals(other.componentName)
                && (user == null ? other.user == null : user.equals(other.user));
    }

    @Override
    public int hashCode() {
        // Equal keys get equal hashes; a null user adds 0.
        return componentName.hashCode() * 31 + (user == null ? 0 : user.hashCode());
    }

    @Override
    public String toString() {
        // The user part here is the user object's own text, not a serial number, so the parsing
        // constructor does not read this output back.
        return componentName.flattenToString() + "#" + user;
    }
}
