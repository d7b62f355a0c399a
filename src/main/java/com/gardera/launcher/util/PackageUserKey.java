package com.gardera.launcher.util;

import android.os.UserHandle;

import java.util.Objects;

/**
 * A package of one user, usable as a map key: equal when both the package name and the user are.
 */
public class PackageUserKey {
    public final String packageName;
    public final UserHandle user;

    public PackageUserKey(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PackageUserKey)) {
            return false;
        }
        PackageUserKey other = (PackageUserKey) obj;
        // Objects.equals lets a null package name or user equal another null.
        return Objects.equals(packageName, other.packageName) && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys hash alike.
        return Objects.hash(packageName, user);
    }
}
