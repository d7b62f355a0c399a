/*
 * Immutable key pairing a ComponentName with a UserHandle; the hash is computed once in the
 * constructor from both parts, and equality compares both parts.
 */
package app.shortcut.key;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Arrays;

public final class ComponentUserKey {
    public final ComponentName component;
    public final UserHandle user;
    public final int hash;

    public ComponentUserKey(ComponentName componentName, UserHandle user) {
        if (componentName == null || user == null) {
            // Throwing null raises a NullPointerException, so neither part can be null and equals,
            // hashCode and toString can dereference both freely.
            throw null;
        }
        this.component = componentName;
        this.user = user;
        this.hash = Arrays.hashCode(new Object[]{componentName, user});
    }

    @Override
    public final boolean equals(Object o) {
        ComponentUserKey key = (ComponentUserKey) o;
        return key.component.equals(this.component) && key.user.equals(this.user);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        // Text form is the flattened component, a '#', then the user handle's hash code.
        return this.component.flattenToString() + "#" + this.user.hashCode();
    }
}
