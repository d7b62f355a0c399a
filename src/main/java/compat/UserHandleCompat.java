package compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user profile an item or app belongs to, wrapping the platform {@link UserHandle}.
 */
public final class UserHandleCompat {

    public final UserHandle user;

    private UserHandleCompat(UserHandle user) {
        this.user = user;
    }

    /** The profile this process runs in. */
    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    /** Wraps a platform handle; null stays null. */
    public static UserHandleCompat fromUser(UserHandle user) {
        return user == null ? null : new UserHandleCompat(user);
    }

    public static UserHandleCompat of(UserHandle user) {
        return fromUser(user);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHandleCompat && user.equals(((UserHandleCompat) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public String toString() {
        return user.toString();
    }
}
