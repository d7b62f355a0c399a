/*
 * Pairs a component with a user handle as one key for hash-based lookups. The hash is combined
 * from both fields once, at construction, and equals compares the two fields in turn.
 */
package app.iconpack2;

import android.content.ComponentName;

import java.util.Arrays;

import compat.UserHandleCompat;

public final class ComponentUserKey {
    public final ComponentName component;
    public final UserHandleCompat userHandle;
    public final int hash;

    public ComponentUserKey(ComponentName component, UserHandleCompat userHandle) {
        this.component = component;
        this.userHandle = userHandle;
        // Cached so hashCode never recomputes it.
        hash = Arrays.hashCode(new Object[] {this.component, this.userHandle});
    }

    @Override
    public boolean equals(Object object) {
        ComponentUserKey other = (ComponentUserKey) object;
        return other.component.equals(component) && other.userHandle.equals(userHandle);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
