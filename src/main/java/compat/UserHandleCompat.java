package compat;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import com.s22.launcher.LauncherApplication;

/**
 * The user profile an item or app belongs to, wrapping the platform {@link UserHandle}.
 */
public final class UserHandleCompat {

    public final UserHandle user;

    /** The user's serial number, the form stored with its items and app records. */
    public final int serialNumber;

    private UserHandleCompat(UserHandle user) {
        this.user = user;
        // LauncherApplication.instance must be set before any instance is made.
        UserManager userManager = (UserManager) LauncherApplication.instance.getSystemService(Context.USER_SERVICE);
        // The platform returns a long; it is narrowed to int here.
        this.serialNumber = (int) userManager.getSerialNumberForUser(user);
    }

    /** The profile this process runs in. */
    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    /** Wraps a platform handle; null stays null. */
    public static UserHandleCompat fromUser(UserHandle user) {
        return user == null ? null : new UserHandleCompat(user);
    }

    /**
     * Same as fromUser, null included.
     */
    public static UserHandleCompat of(UserHandle user) {
        return fromUser(user);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the handle; the serial number follows from it.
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
